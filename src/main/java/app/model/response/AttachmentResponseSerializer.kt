/*
 * Reads and writes AttachmentResponse through kotlinx.serialization as a structure of twelve
 * elements: a required string id followed by eleven optional, nullable fields. The descriptor
 * fixes each element's name, index and optionality. childSerializers, deserialize and serialize
 * all address elements by those same indices, so the four must stay in step. Decoding collects
 * values into locals plus a bit mask of the indices actually read, and passes both to an
 * AttachmentResponse constructor. Encoding writes id unconditionally and each other element only
 * when the format asks for defaults or the value differs from a fixed comparison value.
 */
package app.model.response

import com.quaranix.messenger.android.io.model.receive.AttachmentStorage

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AttachmentResponseSerializer : GeneratedSerializer<AttachmentResponse> {
    /**
     * Formats see the serial name string, not this object's Kotlin name, as the structure's
     * identity. The count 12 must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.haiilo.mobile.shared.data.model.response.AttachmentResponse",
        this,
        12
    ).apply {
        // Position in this list is the element index used everywhere else: id is index 0 and bit 1
        // of the mask, while storage is index 9 and bit 0x200 (1 shl 9). The second argument marks
        // the element as optional, and only id is marked as one the input must contain.
        addElement("id", false)
        addElement("name", true)
        addElement("contentType", true)
        addElement("length", true)
        addElement("created", true)
        addElement("modified", true)
        addElement("downloadUrl", true)
        addElement("fileId", true)
        addElement("modelId", true)
        addElement("storage", true)
        addElement("storageAvailable", true)
        addElement("metadata", true)
    }

    /**
     * Returns one serializer per element, in index order. The descriptor takes each element's own
     * descriptor from this array, so the order and the nullability here must mirror the addElement
     * list and the decode calls.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Element 9's serializer is not built here. It is taken from
        // AttachmentResponse.fieldSerializers, unwrapped with .value and cast to the
        // AttachmentStorage type.
        val fieldSerializers = AttachmentResponse.fieldSerializers
        val stringSerializer = String.serializer()
        val longSerializer = Long.serializer()
        // Only id uses the plain String serializer. Every other entry is wrapped with .nullable so
        // that a null value can be read and written.
        return arrayOf(
            stringSerializer,
            stringSerializer.nullable,
            stringSerializer.nullable,
            longSerializer.nullable,
            longSerializer.nullable,
            longSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            (fieldSerializers[9].value as KSerializer<AttachmentStorage>).nullable,
            Boolean.serializer().nullable,
            AttachmentMetadata.serializer().nullable
        )
    }

    /**
     * Each local starts as null, and the mask records which indices were present. An absent
     * element and an explicit null both leave the local null, so only the mask tells them apart.
     */
    override fun deserialize(decoder: Decoder): AttachmentResponse {
        val descriptor: SerialDescriptor = this.descriptor
        // Every element read goes through this CompositeDecoder, which endStructure closes once
        // all elements are read.
        val decoder: CompositeDecoder = decoder.beginStructure(descriptor)
        val fieldSerializers = AttachmentResponse.fieldSerializers
        var attachmentId: String? = null
        var name: String? = null
        var contentType: String? = null
        var length: Long? = null
        var created: Long? = null
        var modified: Long? = null
        var downloadUrl: String? = null
        var fileId: String? = null
        var modelId: String? = null
        var storage: AttachmentStorage? = null
        var storageAvailable: Boolean? = null
        var metadata: AttachmentMetadata? = null
        // Bit mask of the elements read from the input
        var seen = 0
        // Formats that guarantee every element appears once, in index order, return true here.
        // This branch then reads all twelve straight through without asking for indices.
        if (decoder.decodeSequentially()) {
            // id, the one required non-null element, is read as a plain string. The rest use the
            // nullable path with no previous value.
            attachmentId = decoder.decodeStringElement(descriptor, 0)
            val stringSerializer = String.serializer()
            name = decoder.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null)
            contentType = decoder.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null)
            val longSerializer = Long.serializer()
            length = decoder.decodeNullableSerializableElement(descriptor, 3, longSerializer, null)
            created = decoder.decodeNullableSerializableElement(descriptor, 4, longSerializer, null)
            modified = decoder.decodeNullableSerializableElement(descriptor, 5, longSerializer, null)
            downloadUrl = decoder.decodeNullableSerializableElement(descriptor, 6, stringSerializer, null)
            fileId = decoder.decodeNullableSerializableElement(descriptor, 7, stringSerializer, null)
            modelId = decoder.decodeNullableSerializableElement(descriptor, 8, stringSerializer, null)
            // The storage serializer is cast to accept a null AttachmentStorage so that it fits
            // decodeNullableSerializableElement.
            storage = decoder.decodeNullableSerializableElement(descriptor, 9, fieldSerializers[9].value as DeserializationStrategy<AttachmentStorage?>, null)
            storageAvailable = decoder.decodeNullableSerializableElement(descriptor, 10, Boolean.serializer(), null)
            metadata = decoder.decodeNullableSerializableElement(descriptor, 11, AttachmentMetadata.serializer(), null)
            // All twelve indices were read, so every bit from 0 to 11 is set: 4095 is 0xFFF, that
            // is (1 shl 12) - 1.
            seen = 4095
        } else {
            var decoding = true
            // Otherwise the decoder reports elements one at a time in the order the input has
            // them. This continues until decodeElementIndex returns -1, which is
            // CompositeDecoder.DECODE_DONE.
            while (decoding) {
                val decodeElementIndex = decoder.decodeElementIndex(descriptor)
                // -1 ends the loop and 0..11 map to the descriptor's elements. Any other value
                // makes the final branch throw UnknownFieldException with that index.
                when (decodeElementIndex) {
                    -1 -> decoding = false

                    // Each branch stores the value and ORs in the bit 1 shl index; for example,
                    // index 3 (length) sets 0x8. A key repeated in the input overwrites the
                    // earlier value and sets the same bit again.
                    0 -> {
                        attachmentId = decoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        // The current value is passed as the previous-value argument, which a
                        // format that merges repeated elements may build on.
                        name = decoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), name)
                        seen = seen or 2
                    }

                    2 -> {
                        contentType = decoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), contentType)
                        seen = seen or 4
                    }

                    3 -> {
                        length = decoder.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), length)
                        seen = seen or 0x8
                    }

                    4 -> {
                        created = decoder.decodeNullableSerializableElement(descriptor, 4, Long.serializer(), created)
                        seen = seen or 0x10
                    }

                    5 -> {
                        modified = decoder.decodeNullableSerializableElement(descriptor, 5, Long.serializer(), modified)
                        seen = seen or 0x20
                    }

                    6 -> {
                        downloadUrl = decoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), downloadUrl)
                        seen = seen or 0x40
                    }

                    7 -> {
                        fileId = decoder.decodeNullableSerializableElement(descriptor, 7, String.serializer(), fileId)
                        seen = seen or 0x80
                    }

                    8 -> {
                        modelId = decoder.decodeNullableSerializableElement(descriptor, 8, String.serializer(), modelId)
                        seen = seen or 0x100
                    }

                    9 -> {
                        // This uses the same fieldSerializers[9] storage serializer as the
                        // sequential branch, cast the same way.
                        storage = decoder.decodeNullableSerializableElement(descriptor, 9, fieldSerializers[9].value as DeserializationStrategy<AttachmentStorage?>, storage)
                        seen = seen or 0x200
                    }

                    10 -> {
                        storageAvailable = decoder.decodeNullableSerializableElement(descriptor, 10, Boolean.serializer(), storageAvailable)
                        seen = seen or 0x400
                    }

                    11 -> {
                        metadata = decoder.decodeNullableSerializableElement(descriptor, 11, AttachmentMetadata.serializer(), metadata)
                        seen = seen or 0x800
                    }

                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // Closes the structure opened by beginStructure, so the format consumes its end before the
        // object is built.
        decoder.endStructure(descriptor)
        // The mask goes first so that the constructor receives both the values and which of them
        // were present. attachmentId can still be null here if the input lacked id.
        return AttachmentResponse(seen, attachmentId, name, contentType, length, created, modified, downloadUrl, fileId, modelId, storage, storageAvailable, metadata)
    }

    /**
     * Writes id always, then each optional element only if shouldEncodeElementDefault is true for
     * its index or the value differs from the compared constant. With default-skipping on, a
     * length of 0L is left out while 2048L is written, and a null length differs from 0L so it is
     * written as null.
     */
    override fun serialize(encoder: Encoder, value: AttachmentResponse) {
        val descriptor: SerialDescriptor = this.descriptor
        val encoder: CompositeEncoder = encoder.beginStructure(descriptor)
        val fieldSerializers = AttachmentResponse.fieldSerializers
        encoder.encodeStringElement(descriptor, 0, value.id)
        // shouldEncodeElementDefault is asked first. When it returns true, the value comparison is
        // not evaluated and the element is written whatever its value.
        if (encoder.shouldEncodeElementDefault(descriptor, 1) || value.name != "") {
            encoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.name)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 2) || value.contentType != "") {
            encoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.contentType)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 3) || value.length != 0L) {
            encoder.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.length)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 4) || value.created != 0L) {
            encoder.encodeNullableSerializableElement(descriptor, 4, Long.serializer(), value.created)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 5) || value.modified != 0L) {
            encoder.encodeNullableSerializableElement(descriptor, 5, Long.serializer(), value.modified)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 6) || value.downloadUrl != "") {
            encoder.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.downloadUrl)
        }
        // From fileId onward the comparison is with null, so any non-null value is written even
        // when default-skipping is on.
        if (encoder.shouldEncodeElementDefault(descriptor, 7) || value.fileId != null) {
            encoder.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.fileId)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 8) || value.modelId != null) {
            encoder.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.modelId)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 9) || value.storage != null) {
            // The storage serializer is cast to a non-null SerializationStrategy, and
            // encodeNullableSerializableElement itself handles a null value.
            encoder.encodeNullableSerializableElement(descriptor, 9, fieldSerializers[9].value as SerializationStrategy<AttachmentStorage>, value.storage)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 10) || value.storageAvailable != null) {
            encoder.encodeNullableSerializableElement(descriptor, 10, Boolean.serializer(), value.storageAvailable)
        }
        if (encoder.shouldEncodeElementDefault(descriptor, 11) || value.metadata != null) {
            encoder.encodeNullableSerializableElement(descriptor, 11, AttachmentMetadata.serializer(), value.metadata)
        }
        // Every element write must come before this call, which closes the structure opened above.
        encoder.endStructure(descriptor)
    }
}
