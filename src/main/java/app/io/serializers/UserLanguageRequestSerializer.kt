/*
 * Converts UserLanguageRequest to and from a structure with one required string element, language.
 * deserialize reads that element either in order or through an index loop, records its presence as
 * bit 0 of seen0 and passes both to the constructor. serialize wraps the model's write$Self in
 * beginStructure and endStructure. The companion's single instance and descriptor back every use
 * of this serializer.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.UserLanguageRequest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

class UserLanguageRequestSerializer : GeneratedSerializer<UserLanguageRequest> {
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            StringSerializer,
        )
    }

    override fun deserialize(decoder: Decoder): UserLanguageRequest {
        val descriptor = Companion.descriptor
        var language: String? = null
        var seen0: Int = 0
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        // Sequential decoding guarantees the element is present, so the mask is set to 1 directly.
        if (input.decodeSequentially()) {
            language = input.decodeStringElement(descriptor, 0)
            seen0 = 1
        } else {
            var restart = true
            // bit mask of the elements read so far
            var index = 0
            // Stops when the decoder returns -1; an index other than 0 throws
            // UnknownFieldException.
            while (restart) {
                val elementIndex = input.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> restart = false
                    0 -> {
                        language = input.decodeStringElement(descriptor, 0)
                        index = index or 1
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
            // An input without language leaves the mask at 0 and language null.
            seen0 = index
        }
        input.endStructure(descriptor)
        return UserLanguageRequest(seen0, language, null)
    }

    /**
     * beginStructure and endStructure bracket the model's own write$Self so that language is
     * written inside one structure.
     */
    override fun serialize(encoder: Encoder, value: UserLanguageRequest) {
        val descriptor = Companion.descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        UserLanguageRequest.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    companion object {
        val instance = UserLanguageRequestSerializer()

        /**
         * Built after instance, which it receives; the false flag marks language required.
         */
        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.UserLanguageRequest", instance, 1).apply {
            addElement("language", false)
        }
    }
}
