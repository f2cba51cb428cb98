/*
 * Converts FileDetails to and from a structured format. deserialize reads the four elements in
 * whatever order the decoder yields them and records each arrival as a bit in seen. It builds the
 * object only once all four keys have appeared. serialize writes the four elements back in
 * descriptor order. The descriptor fixes the element names and their indexes 0 to 3, and
 * deserialize, serialize and childSerializers all rely on that same numbering.
 */
package app.model.response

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
 * Serializer of FileDetails.
 */
object FileDetailsSerializer : GeneratedSerializer<FileDetails> {
    /** The same object, under the name the Java companion reads. */
    @JvmField
    val instance: FileDetailsSerializer = this

    /**
     * All four elements are marked not optional, so each key must be present even though its value
     * may be null. The order here defines the indexes used below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.FileDetails", this, 4).apply {
        addElement("id", false)
        addElement("senderId", false)
        addElement("displayName", false)
        addElement("deleted", false)
    }

    /**
     * One entry per element index, in descriptor order: three nullable strings and a nullable
     * boolean.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.BooleanSerializer.nullable)

    override fun deserialize(decoder: Decoder): FileDetails {
        // Bit i is set when element i is read; 15 (binary 1111) means all four were present.
        var seen = 0
        var id: String? = null
        var senderId: String? = null
        var displayName: String? = null
        var deleted: Boolean? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    id = input.decodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, id)
                    seen = seen or 1
                }
                1 -> {
                    senderId = input.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, senderId)
                    seen = seen or 2
                }
                2 -> {
                    displayName = input.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, displayName)
                    seen = seen or 4
                }
                3 -> {
                    deleted = input.decodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.BooleanSerializer, deleted)
                    seen = seen or 8
                }
                // DECODE_DONE ends the structure; any other index lies outside 0 to 3 and is
                // rejected.
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: input without deleted leaves seen at 7 (1+2+4). 7 and 15 is 7, not 15, so this
        // throws a missing-field error for deleted. An explicit null still sets the bit and
        // passes.
        if (seen and 15 != 15) throwMissingFieldException(seen, 15, descriptor)
        return FileDetails(id, senderId, displayName, deleted)
    }

    /**
     * Every element is written, nulls included, because none is optional.
     */
    override fun serialize(encoder: Encoder, value: FileDetails) {
        val output = encoder.beginStructure(descriptor)
        output.encodeNullableSerializableElement(descriptor, 0, kotlinx.serialization.internal.StringSerializer, value.id)
        output.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, value.senderId)
        output.encodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, value.displayName)
        output.encodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.BooleanSerializer, value.deleted)
        output.endStructure(descriptor)
    }
}
