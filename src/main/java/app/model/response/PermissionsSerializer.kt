/*
 * Converts Permissions2 to and from a structure of three optional nullable booleans: createEntry,
 * manage and seeResults, at indices 0, 1 and 2. deserialize collects each value with one bit per
 * index (1, 2 and 4). It then passes the mask with the three values to the Permissions2
 * constructor. serialize writes each flag only when it is non-null or when the format's
 * shouldEncodeElementDefault asks for it, so a null flag normally leaves nothing in the output.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object PermissionsSerializer : GeneratedSerializer<Permissions2> {
    /**
     * The element order here fixes the indices that deserialize and serialize use and the mask bit
     * each one sets. Reordering the elements changes all three.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.Permissions", this, 3).also {
        it.addElement("createEntry", isOptional = true)
        it.addElement("manage", isOptional = true)
        it.addElement("seeResults", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            BooleanSerializer.nullable,
            BooleanSerializer.nullable,
            BooleanSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): Permissions2 {
        val serialDesc = descriptor
        val serialPermissions = decoder.beginStructure(serialDesc)
        // Bit mask of the elements that were read
        var seen = 0
        var passedCreateEntry: Boolean? = null
        var passedManage: Boolean? = null
        var flag = true
        var passedSeeResults: Boolean? = null
        // Sequential mode reads all three elements in order, so the mask is 1 | 2 | 4 = 7.
        if (serialPermissions.decodeSequentially()) {
            passedCreateEntry = serialPermissions.decodeNullableSerializableElement(serialDesc, 0, BooleanSerializer, passedCreateEntry)
            passedManage = serialPermissions.decodeNullableSerializableElement(serialDesc, 1, BooleanSerializer, passedManage)
            passedSeeResults = serialPermissions.decodeNullableSerializableElement(serialDesc, 2, BooleanSerializer, passedSeeResults)
            seen = 7
        } else {
            while (flag) {
                // For out-of-order input, the nested checks route 0 to createEntry, 1 to manage
                // and 2 to seeResults, and any other index throws UnknownFieldException; -1 ends
                // the loop. Example: input with only manage yields mask 2, with the other two
                // values null.
                val index = serialPermissions.decodeElementIndex(serialDesc)
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                throw UnknownFieldException(index)
                            }
                            passedSeeResults = serialPermissions.decodeNullableSerializableElement(serialDesc, 2, BooleanSerializer, passedSeeResults)
                            seen = seen.or(4)
                        } else {
                            passedManage = serialPermissions.decodeNullableSerializableElement(serialDesc, 1, BooleanSerializer, passedManage)
                            seen = seen.or(2)
                        }
                    } else {
                        passedCreateEntry = serialPermissions.decodeNullableSerializableElement(serialDesc, 0, BooleanSerializer, passedCreateEntry)
                        seen = seen.or(1)
                    }
                } else {
                    flag = false
                }
            }
        }
        serialPermissions.endStructure(serialDesc)
        return Permissions2(seen, passedCreateEntry, passedManage, passedSeeResults)
    }

    override fun serialize(encoder: Encoder, value: Permissions2) {
        val serialDesc = descriptor
        val serialPermissions = encoder.beginStructure(serialDesc)
        // Each flag is compared against null, so a flag set to false is still written, while a
        // null flag is skipped unless defaults are requested.
        if (serialPermissions.shouldEncodeElementDefault(serialDesc, 0) || (value.createEntry != null)) {
            serialPermissions.encodeNullableSerializableElement(serialDesc, 0, BooleanSerializer, value.createEntry)
        }
        if (serialPermissions.shouldEncodeElementDefault(serialDesc, 1) || (value.manage != null)) {
            serialPermissions.encodeNullableSerializableElement(serialDesc, 1, BooleanSerializer, value.manage)
        }
        if (serialPermissions.shouldEncodeElementDefault(serialDesc, 2) || (value.seeResults != null)) {
            serialPermissions.encodeNullableSerializableElement(serialDesc, 2, BooleanSerializer, value.seeResults)
        }
        serialPermissions.endStructure(serialDesc)
    }
}
