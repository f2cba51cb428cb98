package app.view

import android.app.Activity
import android.view.View

/** The view of [activity] that has the focus, or null when none has. */
fun focusedView(activity: Activity): View? = activity.currentFocus
