package app.websocket

import android.app.Application
import android.content.ContentResolver
import app.camera.Uniquizer
import com.quaranix.messenger.android.CoyoApplication
import java.io.File

class UploadStorage(
    private val contentResolver: ContentResolver,
    application: CoyoApplication,
    private val uniqueable: Uniquizer,
    private val mimeTypeGuesser: MimeTypeGuesser
) {
    private val application: Application = application

    /**
     * Creates cacheDir/uploads/ if missing; mkdirs also creates parents, and its result is not
     * checked.
     */
    fun createUploadDir() {
        val uploadDir = application.cacheDir.toString() + File.separator + "uploads" + File.separator
        val dir = File(uploadDir)

        if (dir.exists().not()) {
            dir.mkdirs()
        }
    }
}
