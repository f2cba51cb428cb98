/*
 * Both fields are optional and default to null. The decoding constructor keeps a decoded value
 * only when its bit in seen1 is set, so an absent field stays null.
 */
package com.quaranix.messenger.android.io.model.send

import app.io.serializers.StoryTeaserSettingsSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Teaser title and excerpt of a story.
 */
@kotlinx.serialization.Serializable(with = StoryTeaserSettingsSerializer::class)
data class StoryTeaserSettings(
    val title: String? = null,
    val excerpt: String? = null
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, title: String?, excerpt: String?, serializationConstructorMarker: Nothing?) : this(if (seen1 and 1 != 0) title else null, if (seen1 and 2 != 0) excerpt else null)

    companion object {

        @JvmStatic
        fun `write$Self`(self: StoryTeaserSettings, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // A null field is skipped unless the format asks for defaults to be encoded. Example:
            // with title "A" and excerpt null, a format that does not encode defaults writes only
            // the title.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.title != null) output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer, self.title)
            // The same rule applies to excerpt at element 1.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.excerpt != null) output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer, self.excerpt)
        }
    }
}
