package app.data.request

import model.BookmarkRepository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name stays fixed even if this class is moved, so encoded payloads still match.
 */
@Serializable
@SerialName("com.haiilo.mobile.shared.data.model.request.CreateTimelinePostRequest")
data class CreateTimelinePostRequest(
    val authorId: String,
    val data: BookmarkRepository,
    val recipientIds: List<String>,
    val restricted: Boolean = false,
    val stickyExpiry: Long? = null,
    val type: String,
    val attachments: List<String> = emptyList(),
    val fileLibraryAttachments: List<String> = emptyList(),
    val webPreviews: BaseMessageLoader? = null,
)
