package app.files

import android.content.Context

/** The app's store of downloaded files. */
class FileStore(private val context: Context)
