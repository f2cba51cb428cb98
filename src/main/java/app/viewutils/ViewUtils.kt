package app.viewutils

import android.view.View

/** Closes the soft keyboard that this view holds open. */
fun View.hideKeyboard() = app.keyboard.hideKeyboard(this)
