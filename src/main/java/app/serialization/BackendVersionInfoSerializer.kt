/*
 * Reads and writes BackendVersionInfo, whose one element holds a nullable BackendVersion handled
 * by BackendVersionSerializer. Decoding records in a mask whether the element arrived and passes
 * that mask to the constructor; encoding always writes the element.
 */
package app.serialization

import app.model.response.BackendVersionSerializer
import com.quaranix.messenger.android.io.model.receive.BackendVersion
import com.quaranix.messenger.android.io.model.receive.BackendVersionInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for BackendVersionInfo; version is required but may be null.
 */
object BackendVersionInfoSerializer : GeneratedSerializer<BackendVersionInfo> {
    /**
     * The false flag puts version among the elements the descriptor reports as not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.BackendVersionInfo", this, 1).apply {
        addElement("version", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BackendVersionSerializer.nullable)

    override fun deserialize(decoder: Decoder): BackendVersionInfo {
        var seen = 0
        var version: BackendVersion? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // A null in the data is decoded as null without calling
                    // BackendVersionSerializer; otherwise that serializer reads the nested object.
                    version = input.decodeNullableSerializableElement(descriptor, 0, BackendVersionSerializer, version)
                    seen = seen or 1
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The seen mask goes to the constructor with version. It is 1 when the element was read
        // and 0 when it was absent, and in that case version is still null.
        return BackendVersionInfo(seen, version)
    }

    override fun serialize(encoder: Encoder, value: BackendVersionInfo) {
        val output = encoder.beginStructure(descriptor)
        // version is written even when null, because it is not marked optional.
        output.encodeNullableSerializableElement(descriptor, 0, BackendVersionSerializer, value.version)
        output.endStructure(descriptor)
    }
}
