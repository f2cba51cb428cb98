package app.model.response

import kotlinx.serialization.Serializable

/**
 * Metadata wrapper whose image defaults to null, so a payload without image decodes.
 */
@Serializable
data class AttachmentMetadata(
    val image: ImageMetaData2? = null
)
