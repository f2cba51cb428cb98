/*
 * Copies a picked content URI into the cache's picked folder and returns the copy's file URI,
 * named after the provider's display name when it gives one.
 */
package app.files

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** Files picked from other apps. */
object FileUtils {
    /**
     * A file: URI of a local copy of [uri]: file URIs stand as they are, content URIs are copied
     * into the app's cache under the name the provider gives.
     */
    fun getLocalUri(context: Context, uri: Uri): Uri {
        // A URI without a scheme, or a file one, is returned as it is.
        if (uri.scheme == null || uri.scheme == "file") return uri
        val resolver = context.contentResolver
        var name = uri.lastPathSegment?.substringAfterLast('/') ?: "file"
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) name = cursor.getString(0)
        }
        val dir = File(context.cacheDir, "picked").apply { mkdirs() }
        // The millisecond prefix keeps two picks with the same name apart.
        val target = File(dir, "${System.currentTimeMillis()}-$name")
        resolver.openInputStream(uri)?.use { input -> target.outputStream().use { input.copyTo(it) } }
        return Uri.fromFile(target)
    }
}
