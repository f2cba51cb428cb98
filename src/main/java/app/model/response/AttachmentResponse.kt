package app.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Only id is required; absent text fields decode as empty strings and absent numbers as zero.
 */
@Keep
@Serializable
data class AttachmentResponse(
    val id: String,
    val name: String? = "",
    val contentType: String? = "",
    val length: Long? = 0L,
    val created: Long? = 0L,
    val modified: Long? = 0L,
    val downloadUrl: String? = "",
    val fileId: String? = null,
    val modelId: String? = null,
    val storage: AttachmentStorage2? = null,
    val storageAvailable: Boolean? = null,
    val metadata: AttachmentMetadata2? = null,
)
