/*
 * Encodes and decodes Group as a structure of seven nullable elements: five strings (created,
 * displayName, id, modified, remoteGroupId) and two ints (roleCount, userCount). The init block
 * builds the descriptor once, and childSerializers, serialize and deserialize all use its element
 * order, so index n means the same field everywhere. Serializing hands all seven elements to the
 * encoder in index order. Deserializing reads them either in fixed order or by index in any order,
 * records in a bitmask which elements arrived, and passes that mask to Group as seen1 together
 * with the values.
 */
package app.model.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The opt-in is needed because GeneratedSerializer belongs to the internal serialization API;
 * implementing it lets callers ask for element serializers by index through childSerializers.
 */
@OptIn(InternalSerializationApi::class)
object GroupSerializer : GeneratedSerializer<Group> {
    /**
     * It has no initializer because the init block assigns it once, before any method can run.
     */
    override val descriptor: SerialDescriptor

    /**
     * Returns one serializer for each descriptor element, in descriptor order. All are nullable
     * because every Group element may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Each nullable wrapper is built once and shared by all entries of its type.
        val stringOrNullSerializer: KSerializer<String?> = String.serializer().nullable
        val intOrNullSerializer: KSerializer<Int?> = Int.serializer().nullable

        return arrayOf(
            stringOrNullSerializer,
            stringOrNullSerializer,
            stringOrNullSerializer,
            stringOrNullSerializer,
            stringOrNullSerializer,
            intOrNullSerializer,
            intOrNullSerializer
        )
    }

    /**
     * Each of the seven elements is handed to the encoder, nulls included; whether a null shows up
     * in the output is left to the format.
     */
    override fun serialize(encoder: Encoder, value: Group) {
        val cOutput = encoder.beginStructure(descriptor)
        cOutput.encodeNullableSerializableElement(
            descriptor,
            0,
            String.serializer(),
            value.created
        )
        cOutput.encodeNullableSerializableElement(
            descriptor,
            1,
            String.serializer(),
            value.displayName
        )

        cOutput.encodeNullableSerializableElement(
            descriptor,
            2,
            String.serializer(),
            value.id
        )

        cOutput.encodeNullableSerializableElement(
            descriptor,
            3,
            String.serializer(),
            value.modified
        )

        cOutput.encodeNullableSerializableElement(
            descriptor,
            4,
            String.serializer(),
            value.remoteGroupId
        )

        cOutput.encodeNullableSerializableElement(
            descriptor,
            5,
            Int.serializer(),
            value.roleCount
        )

        cOutput.encodeNullableSerializableElement(
            descriptor,
            6,
            Int.serializer(),
            value.userCount
        )

        // endStructure must follow the last element so that the format can close the structure.
        cOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Group {
        // Bit n is set when element n was read, so the seven elements use the values 1 through 64.
        var bitMask: Int
        val input = decoder.beginStructure(descriptor)
        // Each local starts as null, and that is the value passed to Group when its element never
        // appears.
        var created: String? = null
        var displayName: String? = null
        var id: String? = null
        var modified: String? = null
        var remoteGroupId: String? = null
        var roleCount: Int? = null
        var userCount: Int? = null

        // decodeSequentially returns true only for decoders that deliver every element in
        // descriptor order, so all seven are read here without asking for indices.
        if (input.decodeSequentially()) {
            created = input.decodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                null
            )

            displayName = input.decodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                null
            )

            id = input.decodeNullableSerializableElement(
                descriptor,
                2,
                String.serializer(),
                null
            )

            modified = input.decodeNullableSerializableElement(
                descriptor,
                3,
                String.serializer(),
                null
            )

            remoteGroupId = input.decodeNullableSerializableElement(
                descriptor,
                4,
                String.serializer(),
                null
            )

            roleCount = input.decodeNullableSerializableElement(
                descriptor,
                5,
                Int.serializer(),
                null
            )

            userCount = input.decodeNullableSerializableElement(
                descriptor,
                6,
                Int.serializer(),
                null
            )

            // 127 is 1+2+4+8+16+32+64, which marks all seven elements as present.
            bitMask = 127
        } else {
            // The mask starts empty, and the loop adds one bit for each element that arrives.
            bitMask = 0
            loop@
            while (true) {
                // decodeElementIndex returns the index of the next element, or -1 when the
                // structure ends; any other value raises UnknownFieldException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> break@loop

                    0 -> {
                        // The current value is passed as the previous one. If created appears
                        // twice, the second read replaces the first and its bit simply stays set.
                        created = input.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            String.serializer(),
                            created
                        )
                        // For example, if only created and id arrive, the mask ends as 1 or 4 = 5.
                        bitMask = (bitMask or 1)
                    }

                    1 -> {
                        displayName = input.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            String.serializer(),
                            displayName
                        )
                        bitMask = (bitMask or 2)
                    }

                    2 -> {
                        id = input.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            String.serializer(),
                            id
                        )
                        bitMask = (bitMask or 4)
                    }

                    3 -> {
                        modified = input.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            String.serializer(),
                            modified
                        )
                        bitMask = (bitMask or 8)
                    }

                    4 -> {
                        remoteGroupId = input.decodeNullableSerializableElement(
                            descriptor,
                            4,
                            String.serializer(),
                            remoteGroupId
                        )
                        bitMask = (bitMask or 16)
                    }

                    5 -> {
                        roleCount = input.decodeNullableSerializableElement(
                            descriptor,
                            5,
                            Int.serializer(),
                            roleCount
                        )
                        bitMask = (bitMask or 32)
                    }

                    6 -> {
                        userCount = input.decodeNullableSerializableElement(
                            descriptor,
                            6,
                            Int.serializer(),
                            userCount
                        )
                        bitMask = (bitMask or 64)
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // The structure is closed only after the loop ends or the sequential read finishes, and
        // before Group is built.
        input.endStructure(descriptor)

        // For example, input with only id and userCount gives seen1 = 4 or 64 = 68, and every
        // other value stays null.
        return Group(
            seen1 = bitMask,
            created = created,
            displayName = displayName,
            id = id,
            modified = modified,
            remoteGroupId = remoteGroupId,
            roleCount = roleCount,
            userCount = userCount,
        )
    }

    init {
        // The order of these elements fixes indices 0 to 6 used by every method above. Their names
        // are the keys that formats read and write, so reordering or renaming them changes the
        // mapping to encoded data.
        val groupDescriptor = buildClassSerialDescriptor("com.haiilo.mobile.shared.data.model.response.Group") {
            element<String?>("created")
            element<String?>("displayName")
            element<String?>("id")
            element<String?>("modified")
            element<String?>("remoteGroupId")
            element<Int?>("roleCount")
            element<Int?>("userCount")
        }
        descriptor = groupDescriptor
    }
}
