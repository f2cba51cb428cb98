/*
 * Holds a content's language settings, serialized through LanguageSerializer. The secondary
 * constructor builds an instance from decoded values and throws a missing-field exception unless
 * both bits of mask 3 are set, so a seen1 of 1 or 2 fails and 3 passes. write$Self writes the two
 * values back as elements 0 and 1.
 */
package com.quaranix.messenger.android.io.model.receive

import app.serialization.LanguageSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The user's language and the languages that are switched off; both are required.
 */
@kotlinx.serialization.Serializable(with = LanguageSerializer::class)
data class Language(
    val disabledLanguages: List<String?>,
    val language: String
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, disabledLanguages: List<String?>?, language: String?) : this(
        (disabledLanguages.also { if (3 != (3 and seen1)) throwMissingFieldException(seen1, 3, LanguageSerializer.instance.descriptor) }) as List<String?>,
        language as String
    )

    companion object {
        /** Serializer of the disabledLanguages element, created on first use. */
        @JvmField
        val `$childSerializers`: Array<Lazy<KSerializer<List<String?>>>> = arrayOf(lazy { ListSerializer(StringSerializer.nullable) })


        // Writes both elements every time, since neither has a default that could be skipped.
        @JvmStatic
        fun `write$Self`(self: Language, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Element 0 goes through the lazily built list serializer, which takes null entries
            // inside the list.
            output.encodeSerializableElement(serialDesc, 0, `$childSerializers`[0].value, self.disabledLanguages)
            output.encodeStringElement(serialDesc, 1, self.language)
        }
    }
}
