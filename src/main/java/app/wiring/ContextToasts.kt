package app.wiring

import android.content.Context
import androidx.annotation.StringRes
import app.util2.showToast as toast

/** Shows the message [resId] as a short toast. */
fun Context.showToast(@StringRes resId: Int) = toast(this, resId)
