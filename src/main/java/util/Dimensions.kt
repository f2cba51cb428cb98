package util

import android.view.View
import app.camera.ViewUtils

/** [dp] density-independent pixels in this view's screen pixels. */
fun View.dpToPx(dp: Int): Int = ViewUtils.dpToPx(context, dp)
