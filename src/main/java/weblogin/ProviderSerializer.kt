/*
 * Converts Provider, whose single string loginUrl must be present; unlike the boolean serializers
 * here, it enforces that itself after reading all input instead of passing a bitmask on.
 */
package weblogin

import com.quaranix.messenger.android.feature.onboard.weblogin.Provider
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for Provider, a login provider the web page offers; loginUrl is required.
 */
object ProviderSerializer : GeneratedSerializer<Provider> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.feature.onboard.weblogin.Provider", this, 1).apply {
        // The false flag makes loginUrl required in the descriptor.
        addElement("loginUrl", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): Provider {
        var seen = 0
        // The empty default never reaches a Provider: without loginUrl, seen stays 0 and decoding
        // throws at the check below.
        var loginUrl = ""
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    loginUrl = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // throwMissingFieldException compares seen with the required mask 1 and names the missing
        // elements from the descriptor; for {} it reports loginUrl.
        if (seen != 1) throwMissingFieldException(seen, 1, descriptor)
        return Provider(loginUrl)
    }

    override fun serialize(encoder: Encoder, value: Provider) {
        val output = encoder.beginStructure(descriptor)
        // loginUrl is written every time, so a decoded Provider encodes back to the same one-field
        // object.
        output.encodeStringElement(descriptor, 0, value.loginUrl)
        output.endStructure(descriptor)
    }
}
