package app.camera

import android.content.Context

/**
 * Contact helpers; holds the application context that the image loader reads colours from.
 */
class ContactUtils(val context: Context)
