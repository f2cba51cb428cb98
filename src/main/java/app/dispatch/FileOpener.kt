/*
 * Lets other apps view or receive attachment files through a FileProvider content URI, and exposes
 * an attachment's transfer status as LiveData. open tries an ACTION_VIEW intent. When no app can
 * handle it, open falls back to share, which wraps ACTION_SEND in a chooser. Any other exception
 * in open goes to errorHandler. observeStatus maps the transfer manager's status stream so that
 * onChange runs with the attachment before each status is passed on.
 */
package app.dispatch

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.data.Attachment2
import app.websocket.AttachmentManager as FileTransferManager
import app.websocket.ChatStatus as AttachmentStatus
import app.websocket.MimeTypeGuesser
import app.errors.ErrorHandler
import java.io.File

class FileOpener(
    val activity: Context,
    val errorHandler: ErrorHandler,
    val fileTransferManager: FileTransferManager,
    val mimeTypeGuesser: MimeTypeGuesser
) {
    /**
     * getUriForFile only accepts an authority that a declared FileProvider uses, so this must
     * match that declaration.
     */
    val authority: String = activity.applicationContext.packageName + ".fileprovider"

    fun observeStatus(attachment: Attachment2, onChange: (Attachment2) -> Unit): LiveData<AttachmentStatus> {
        // The empty attachment is never observed; it reports ERROR (not downloaded) once and never
        // changes.
        if (attachment == Attachment2.EMPTY) {
            val status = MutableLiveData<AttachmentStatus>()
            status.value = AttachmentStatus.ERROR
            return status
        }
        return fileTransferManager.observeAttachmentStatus(attachment).map { onChange(attachment); it }
    }

    fun share(uri: Uri, mimeType: String) {
        val intent = Intent()
        intent.action = "android.intent.action.SEND"
        intent.type = mimeType
        intent.putExtra("android.intent.extra.STREAM", uri)
        intent.addFlags(268435457)

        val activity = this.activity
        val chooser = Intent.createChooser(intent, activity.getString(2131952681))
        // activity is only typed as a Context, and starting an activity from a non-activity
        // context needs NEW_TASK.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(chooser)
    }

    /** Opens the attachment's downloaded file from the cache. */
    fun open(attachment: Attachment2) =
        open(File(fileTransferManager.getCachedFilePath(attachment)), attachment.mimeType ?: "*/*")

    fun open(file: File, mimeType: String) {
        val activity = this.activity
        try {
            val uri = FileProvider.getUriForFile(activity, authority, file)
            val intent = Intent("android.intent.action.VIEW", uri)
            intent.type = mimeType
            // setType on the line above clears the data URI, so the URI and type are set together
            // here.
            intent.setDataAndType(uri, mimeType)
            intent.addFlags(1342177281)
            try {
                activity.startActivity(intent)
            } catch (ignored: ActivityNotFoundException) {
                // No viewer installed: offer sharing instead
                share(uri, mimeType)
            }
        } catch (error: Exception) {
            errorHandler.handle(error)
        }
    }
}
