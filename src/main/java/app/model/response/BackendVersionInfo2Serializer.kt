/*
 * Converts BackendVersionInfo2 to and from a structure with a single version element, and hands
 * the element itself to BackendVersionSerializer wrapped to allow null. Decoding reads elements
 * until the format signals the end, records each one's presence in a bitmask, and then requires
 * that version appeared. Encoding always writes version, even when it is null.
 */
package app.model.response

import com.quaranix.messenger.android.io.model.receive.BackendVersion

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer of BackendVersionInfo2.
 */
object BackendVersionInfo2Serializer : GeneratedSerializer<BackendVersionInfo2> {
    /** The same object, under the name the Java companion reads. */
    @JvmField
    val instance: BackendVersionInfo2Serializer = this

    /**
     * The element is added as not optional, so the key must be present, though its value may be
     * null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.BackendVersionInfo", this, 1).apply {
        addElement("version", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BackendVersionSerializer.nullable)

    override fun deserialize(decoder: Decoder): BackendVersionInfo2 {
        var seen = 0
        var version: BackendVersion? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // The current value is passed as the previous one, which the library may use
                    // when the same key occurs again.
                    version = input.decodeNullableSerializableElement(descriptor, 0, BackendVersionSerializer, version)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Bit 1 marks version; if that element was never read, decoding fails here rather than
        // yielding a version left at null.
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, descriptor)
        return BackendVersionInfo2(version)
    }

    override fun serialize(encoder: Encoder, value: BackendVersionInfo2) {
        val output = encoder.beginStructure(descriptor)
        output.encodeNullableSerializableElement(descriptor, 0, BackendVersionSerializer, value.version)
        output.endStructure(descriptor)
    }
}
