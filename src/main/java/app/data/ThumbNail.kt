/*
 * Holds one image address, and ThumbNailSerializer is named as its serializer. The secondary
 * constructor builds it from a presence mask and throws when url was absent; write$Self writes the
 * url back as element 0.
 */
package app.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Image address of an avatar or a teaser.
 */
@kotlinx.serialization.Serializable(with = ThumbNailSerializer::class)
data class ThumbNail(
    val url: String
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, url: String?, serializationConstructorMarker: Nothing? = null) : this((url.also { if (1 != (1 and seen1)) throwMissingFieldException(seen1, 1, ThumbNailSerializer.descriptor) }) as String)

    /**
     * EMPTY holds an empty url for callers that need a ThumbNail without an image.
     */
    companion object {
        /** A thumbnail without an image. */
        val EMPTY = ThumbNail("")


        // JvmStatic exposes this as a static method of ThumbNail, so Java serializer code can call
        // it directly.
        @JvmStatic
        fun `write$Self`(self: ThumbNail, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // url is written as element 0 of serialDesc, the same index the decoding constructor's
            // bit 1 stands for.
            output.encodeStringElement(serialDesc, 0, self.url)
        }
    }
}
