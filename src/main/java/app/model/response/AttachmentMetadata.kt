package app.model.response

import kotlinx.serialization.Serializable

/**
 * Metadata wrapper whose image defaults to null, so a payload without image decodes.
 */
@kotlinx.serialization.Serializable(with = AttachmentMetadataSerializer::class)
data class AttachmentMetadata(
    val image: ImageMetaData2? = null
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, image: ImageMetaData2?, serializationConstructorMarker: Nothing? = null) : this(
        if (seen1 and 1 != 0) image else null
    )

    companion object {
    }
}
