/*
 * Maps a server attachment response to the locally stored Attachment2 row. Its AttachmentType is
 * picked from the mime type by an ordered series of string tests.
 */
package app.model.response

import app.data.Attachment2
import com.quaranix.messenger.android.io.model.AttachmentType

/** The attachment as the attachment table keeps it for [channelId]; not downloaded yet. */
fun AttachmentResponse.toAttachment(channelId: String): Attachment2 = Attachment2(
    id = id,
    fileServerId = id,
    channelId = channelId,
    fileName = name,
    mimeType = contentType,
    type = attachmentType(contentType),
    size = length,
    created = created,
    modified = modified,
    downloadUrl = downloadUrl,
    localPath = null,
    fileId = fileId,
    storage = storage,
    storageAvailable = storageAvailable,
    webViewLink = null,
    width = metadata?.image?.width,
    height = metadata?.image?.height,
    displayName = name,
    orientation = metadata?.image?.orientation,
)

/** The kind of content a mime type names; what it does not name reads as a document. */
private fun attachmentType(mimeType: String?): AttachmentType {
    // A null mime type becomes an empty string and case is dropped. So "Image/PNG" counts as an
    // image, and a null type falls through to DOCUMENT.
    val type = mimeType.orEmpty().lowercase()
    // The first matching branch wins, and the archive and office tests match substrings:
    // "application/x-rar-compressed" is RAR and "application/vnd.ms-excel" is SHEET.
    return when {
        type.startsWith("image/") -> AttachmentType.IMAGE
        type.startsWith("video/") -> AttachmentType.VIDEO
        type.startsWith("audio/") -> AttachmentType.AUDIO
        type == "application/pdf" -> AttachmentType.PDF
        type == "application/zip" -> AttachmentType.ZIP
        type.contains("rar") -> AttachmentType.RAR
        type.contains("7z") -> AttachmentType._7Z
        // Both gzip and tar types map to TAR_GZ, so "application/x-tar" and "application/gzip"
        // share one kind.
        type.contains("gzip") || type.contains("tar") -> AttachmentType.TAR_GZ
        type == "text/markdown" -> AttachmentType.MARKDOWN_DOCUMENT
        type == "application/rtf" || type == "text/rtf" -> AttachmentType.RICH_TEXT
        type == "text/plain" -> AttachmentType.TXT_DOCUMENT
        type.contains("spreadsheet") || type.contains("excel") -> AttachmentType.SHEET
        type.contains("presentation") || type.contains("powerpoint") -> AttachmentType.PRESENTATION
        else -> AttachmentType.DOCUMENT
    }
}
