/*
 * Carries out the share or open choice for an attachment through FileOpener. Both branches pick
 * the file the same way: the attachment's localPath when it is non-blank, otherwise the path
 * fileTransferManager gives for its cached copy.
 */
package app.dispatch

import androidx.core.content.FileProvider
import app.data.Attachment2
import java.io.File

// Action 0 shares the attachment's file, any other action opens it.
class FileActionHandler(val opener: FileOpener, val attachment: Attachment2, val action: Int) : (Attachment2) -> Unit {

    override fun invoke(selected: Attachment2) {
        when (action) {
            0 -> {
                // The MIME type here comes from the attachment passed to invoke, while the file
                // comes from the constructor's attachment; a missing type becomes the wildcard.
                val type = selected.mimeType ?: "*/*"
                val opener = this.opener
                val activity = opener.activity
                val authority = opener.authority
                val filePath = if (!attachment.localPath.isNullOrBlank()) attachment.localPath else opener.fileTransferManager.getCachedFilePath(attachment)
                opener.share(FileProvider.getUriForFile(activity, authority, File(filePath)), type)
            }
            else -> {
                val opener = this.opener
                val filePath = if (!attachment.localPath.isNullOrBlank()) attachment.localPath else opener.fileTransferManager.getCachedFilePath(attachment)
                val file = File(filePath)
                opener.open(file, attachment.mimeType ?: "*/*")
            }
        }
    }
}
