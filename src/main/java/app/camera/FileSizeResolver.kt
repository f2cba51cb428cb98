package app.camera

import android.content.Context
import android.net.Uri
import java.io.File

class FileSizeResolver(
    private val applicationContext: Context,
) {

    /**
     * Tries the uri string as a plain file path first, then the content resolver's asset
     * descriptor length; the descriptor is closed by use.
     */
    fun getFileSize(uri: Uri): Long {
        val file = File(uri.toString())
        if (file.exists()) {
            return file.length()
        }

        val fileSize =
            applicationContext.contentResolver.openAssetFileDescriptor(uri, "r")?.use {
                it.length
            }
        // A null descriptor yields 0, while an unknown descriptor length comes back as -1.
        return fileSize ?: 0
    }
}
