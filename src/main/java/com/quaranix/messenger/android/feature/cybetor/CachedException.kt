package com.quaranix.messenger.android.feature.cybetor

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** A failure for a page that can only be shown from what is stored: the page screen closes on it. */
class CachedException(message: String? = null) : Exception(message)

/** A snackbar on [view] that tells of this failure. */
fun Throwable.toSnack(view: View): Snackbar =
    Snackbar.make(view, localizedMessage ?: toString(), Snackbar.LENGTH_LONG)
