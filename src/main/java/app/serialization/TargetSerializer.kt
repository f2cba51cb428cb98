/*
 * Converts Target as a structure with two optional, nullable elements: name, a string, and params,
 * a map from string to string. Decoding accepts either element absent or explicitly null and
 * leaves it null, so it never fails on a missing field. Encoding writes each element only when it
 * is non-null or when the format asks for default values. Indices 0 and 1 tie the descriptor,
 * childSerializers, deserialize and serialize together.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.Target
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for Target; both elements may be left out.
 */
object TargetSerializer : GeneratedSerializer<Target> {
    /**
     * true makes both elements optional, so there is no required-field check after decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.Target", this, 2).apply {
        addElement("name", true)
        addElement("params", true)
    }

    /**
     * Index 0 is the nullable string and index 1 is the nullable map, matching the descriptor
     * order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, MapSerializer(String.serializer(), String.serializer()).nullable)

    override fun deserialize(decoder: Decoder): Target {
        var name: String? = null
        var params: Map<String, String>? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    name = input.decodeSerializableElement(descriptor, 0, String.serializer().nullable)
                    seen = seen or 1
                }
                1 -> {
                    // The map serializer reads every entry as a string key paired with a string
                    // value; if the input repeats this element, only the last map is kept.
                    params = input.decodeSerializableElement(descriptor, 1, MapSerializer(String.serializer(), String.serializer()).nullable)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Any element that did not appear stays null. For example, input with only name gives a
        // Target whose params is null.
        return Target(name, params)
    }

    override fun serialize(encoder: Encoder, value: Target) {
        val output = encoder.beginStructure(descriptor)
        // name is written when it is non-null, or as null when the format's
        // shouldEncodeElementDefault returns true.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.name != null) output.encodeSerializableElement(descriptor, 0, String.serializer().nullable, value.name)
        // params is handled independently of name, so a Target whose name is null but whose params
        // holds entries writes only params, unless the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.params != null) output.encodeSerializableElement(descriptor, 1, MapSerializer(String.serializer(), String.serializer()).nullable, value.params)
        output.endStructure(descriptor)
    }
}
