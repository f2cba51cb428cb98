/*
 * Adds the file at a local path as a chat attachment by resolving its file Uri; any exception is
 * only logged, never rethrown.
 */
package app.channel2

import android.net.Uri
import files.UriParser
import app.logging.Logger2 as Logger
import java.io.File

internal class FileUriResolver(private val path: String, private val fragment: AbstractChatActivity) {
    suspend fun resolve() {
        try {
            val uri = Uri.fromFile(File(path))
            fragment.viewModel.addAttachment(UriParser.resolve(fragment, uri))
        } catch (e: Exception) {
            Logger.instance.error("Uri could not be parsed")
        }
    }
}
