/*
 * Describes one attached file and derives its display rules from the stored fields. Storage
 * decides the path: anything other than EXTERNAL, null included, counts as internal and
 * downloaded, and url prefers webViewLink over downloadUrl. A preview needs both width and height.
 * Only the exact MIME type "image/gif" counts as animated, and a "video/" prefix makes the file
 * playable. previewUrl and imageSource both build on downloadUrl; imageSource adds localPath, the
 * MIME type and created for the viewer.
 */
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
    @JvmField val mimeType: String?,
    @JvmField val type: AttachmentType? = null,
    val size: Long? = null,
    val created: Long? = null,
    val modified: Long? = null,
    val downloadUrl: String? = null,
    val localPath: String? = null,
    val fileId: String? = null,
    val storage: AttachmentStorage? = null,
    val storageAvailable: Boolean? = null,
    val webViewLink: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val displayName: String? = null,
    val orientation: Int? = null,
) {
    /** Files kept on an external storage are not downloaded; only their web view link is stored. */
    fun isInternal(): Boolean = storage != AttachmentStorage.EXTERNAL

    /** An image whose size the server gave, so that its preview can be laid out. */
    fun hasPreview(): Boolean = width != null && height != null

    /** An animated image (a GIF), which is not previewed. */
    fun isAnimated(): Boolean = mimeType == "image/gif"

    /** Previewed images are still ones: an animated image is shown as a plain file. */
    fun isPreviewSupported(): Boolean = !isAnimated()

    /** A video, which its preview's button plays. */
    fun isPlayable(): Boolean = mimeType?.startsWith("video/") == true

    /** The address the preview image is loaded from, sized by the image loader. */
    val previewUrl: String? get() = downloadUrl

    /** Files kept on the server are downloaded to be opened; external ones open their link. */
    fun isDownloaded(): Boolean = isInternal()

    /** The picture as the gallery and the photo viewer show it: its address, its downloaded file, type and time. */
    val imageSource: ImageSource get() = ImageSource(downloadUrl, localPath, mimeType, created)

    /** The address that opens the file in a browser. */
    val url: String? get() = webViewLink ?: downloadUrl

    /** The id of the file on its external storage. */
    val externalFileId: String? get() = fileId

    /**
     * With storage null it counts as internal, and with no size or MIME type it has no preview, is
     * not animated and is not playable.
     */
    companion object {
        /** Stands in where no attachment is known. */
        val EMPTY = Attachment2(
            "", null, "", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        )
    }
}
