/*
 * Converts SearchDataTarget to and from kotlinx.serialization formats by hand, in the shape the
 * plugin generates. Elements are decoded by index into locals, and a bit mask records which ones
 * appeared; the object is built once the structure ends. name and displayName are optional and
 * fall back to an empty string. params is required, and its values go through the contextual
 * serializer of Any, so the format's serializers module must provide one for that type.
 */
package app.model.response

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer of SearchDataTarget (the target of a search hit); params values come through the contextual serializer of Any.
 */
object ArticleContextSerializer : GeneratedSerializer<SearchDataTarget> {
    /** The same object, under the name the Java companions read. */
    @JvmField
    val instance: ArticleContextSerializer = this

    /**
     * Element order fixes the indices that childSerializers, deserialize and serialize all rely
     * on. The true flag marks an element as optional, and params alone is required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.SearchDataTarget", this, 3).apply {
        addElement("name", true)
        addElement("displayName", true)
        addElement("params", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, MapSerializer(StringSerializer, ContextualSerializer(Any::class).nullable))

    override fun deserialize(decoder: Decoder): SearchDataTarget {
        // Bit 1 marks name, bit 2 marks displayName and bit 4 marks params.
        var seen = 0
        var name: String? = ""
        var displayName: String? = ""
        var params: Map<String, Any?>? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    name = input.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, name)
                    seen = seen or 1
                }
                1 -> {
                    displayName = input.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, displayName)
                    seen = seen or 2
                }
                2 -> {
                    params = input.decodeSerializableElement(descriptor, 2, MapSerializer(StringSerializer, ContextualSerializer(Any::class).nullable), params)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Infix and binds tighter than !=, so this tests the params bit. Input with only a name
        // gives seen 1, 1 and 4 is 0, and the call throws naming params as missing.
        if (seen and 4 != 4) throwMissingFieldException(seen, 4, descriptor)
        // The check above means params was decoded before the non-null assertion runs.
        return SearchDataTarget(name, displayName, params!!)
    }

    override fun serialize(encoder: Encoder, value: SearchDataTarget) {
        val output = encoder.beginStructure(descriptor)
        // A null name differs from the empty default and is written. An empty name is skipped
        // unless the format encodes defaults; the same rule holds for displayName on the next
        // line.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.name != "") output.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, value.name)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.displayName != "") output.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, value.displayName)
        // params has no default, so it is always written.
        output.encodeSerializableElement(descriptor, 2, MapSerializer(StringSerializer, ContextualSerializer(Any::class).nullable), value.params)
        output.endStructure(descriptor)
    }
}
