/*
 * Converts JavaScriptResponse, a message name plus optional data, to and from its two fields, and
 * hands the data object to JsDataSerializer; unlike the boolean serializers it keeps no presence
 * bitmask.
 */
package weblogin

import com.quaranix.messenger.android.feature.onboard.weblogin.JsData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for JavaScriptResponse, a message from the web page: its name and its data.
 */
object JavaScriptResponseSerializer : GeneratedSerializer<JavaScriptResponse> {
    /**
     * Both elements are optional; the serial name is the full class path, not the short weblogin
     * form the login message serializers use.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.feature.onboard.weblogin.JavaScriptResponse", this, 2).apply {
        addElement("name", true)
        addElement("data", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), JsDataSerializer.nullable)

    override fun deserialize(decoder: Decoder): JavaScriptResponse {
        // These are the defaults for missing fields, so an empty object decodes to a response with
        // an empty name and null data.
        var name = ""
        var data: JsData? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> name = input.decodeStringElement(descriptor, 0)
                // The value decoded so far is passed as the previous one, so a repeated data key
                // is read with the earlier result at hand.
                1 -> data = input.decodeNullableSerializableElement(descriptor, 1, JsDataSerializer, data)
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return JavaScriptResponse(name, data)
    }

    override fun serialize(encoder: Encoder, value: JavaScriptResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.name)
        // Data is always handed to the encoder, null included, and the name is always written too.
        output.encodeNullableSerializableElement(descriptor, 1, JsDataSerializer, value.data)
        output.endStructure(descriptor)
    }
}
