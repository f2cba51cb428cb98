package app.websocket

import android.app.Application
import android.content.ContentResolver
import app.camera.Uniquizer
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class UploadStorage(
    private val contentResolver: ContentResolver,
    application: Application,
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

    /** The file at [uri]: a path or file uri as it is, other content copied into the upload directory under a unique name. */
    fun localFile(uri: String): File {
        val parsed = Uri.parse(uri)
        if (uri.startsWith("/") || parsed.scheme == ContentResolver.SCHEME_FILE) return File(parsed.path!!)
        createUploadDir()
        val extension = mimeTypeGuesser.extensionFromMimeType(mimeTypeGuesser.getMimetype(uri))
        val file = File(application.cacheDir, "uploads" + File.separator + uniqueable.generateId() + "." + extension)
        openInput(uri).use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    /** Opens the file at [uri]: a content or file uri, or a plain path. */
    fun openInput(uri: String): InputStream =
        if (uri.startsWith("/")) FileInputStream(uri)
        else contentResolver.openInputStream(Uri.parse(uri)) ?: throw java.io.FileNotFoundException(uri)
}
