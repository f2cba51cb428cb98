package app.data

import com.quaranix.messenger.android.io.model.AttachmentType
import com.quaranix.messenger.android.io.model.receive.AttachmentStorage

/**
 * A file attached to a chat message or an item, as stored in the attachment table (fileServerId
 * in column serverId, fileName in name, mimeType in originalMimeType, type in contentType, size
 * in length, localPath in localUri).
 */
@kotlinx.serialization.Serializable
data class Attachment2(
    val id: String,
    val fileServerId: String?,
    val channelId: String,
    val fileName: String?,
    val mimeType: String?,
    val type: AttachmentType?,
    val size: Long?,
    val created: Long?,
    val modified: Long?,
    val downloadUrl: String?,
    val localPath: String?,
    val fileId: String?,
    val storage: AttachmentStorage?,
    val storageAvailable: Boolean?,
    val webViewLink: String?,
    val width: Int?,
    val height: Int?,
    val displayName: String?,
    val orientation: Int?,
) {
    companion object {
        /** Stands in where no attachment is known. */
        val EMPTY = Attachment2(
            "", null, "", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        )
    }
}
