/*
 * Converts a BackendVersionResponse to and from a structure with one element, "info", which holds
 * a nullable BackendVersionInfo. The descriptor fixes that element's name at index 0, and
 * childSerializers reports its nullable serializer. Both deserialize and serialize open the
 * structure, handle index 0 and close it again. While reading, a bit mask records whether "info"
 * arrived, and the mask is passed with the value to the BackendVersionResponse constructor.
 */
package app.model.response

import com.quaranix.messenger.android.io.model.receive.BackendVersionInfo
import com.quaranix.messenger.android.io.model.receive.BackendVersionResponse

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object BackendVersionResponseSerializer : GeneratedSerializer<BackendVersionResponse> {
    /**
     * Element index 0 is "info". It is marked as not optional, and serialize writes it with no
     * condition, even when the value is null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.BackendVersionResponse", this, 1).also {
        it.addElement("info", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(BackendVersionInfo.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): BackendVersionResponse {
        // Bit mask of the elements that were read
        var seen: Int
        val serialDesc = descriptor
        val serialBackendVersionResponse = decoder.beginStructure(serialDesc)
        var passedBackendVersionInfo: BackendVersionInfo? = null
        var flag = true
        // When the format promises every element in declared order, the single element is read
        // directly and the mask is set to 1 without looping.
        if (serialBackendVersionResponse.decodeSequentially()) {
            passedBackendVersionInfo = serialBackendVersionResponse.decodeNullableSerializableElement(serialDesc, 0, BackendVersionInfo.serializer(), passedBackendVersionInfo)
            seen = 1
        } else {
            seen = 0
            while (flag) {
                // Otherwise, indices arrive in whatever order the input gives until -1 signals the
                // end. Any index other than 0 is rejected with UnknownFieldException. A repeated
                // "info" is read again, with the earlier value passed in as the old value.
                val index = serialBackendVersionResponse.decodeElementIndex(serialDesc)
                if (index != -1) {
                    if (index != 0) {
                        throw UnknownFieldException(index)
                    } else {
                        passedBackendVersionInfo = serialBackendVersionResponse.decodeNullableSerializableElement(serialDesc, 0, BackendVersionInfo.serializer(), passedBackendVersionInfo)
                        seen = seen.or(1)
                    }
                } else {
                    flag = false
                }
            }
        }
        serialBackendVersionResponse.endStructure(serialDesc)
        return BackendVersionResponse(seen, passedBackendVersionInfo)
    }

    override fun serialize(encoder: Encoder, value: BackendVersionResponse) {
        val serialDesc = descriptor
        val serialBackendVersionResponse = encoder.beginStructure(serialDesc)
        serialBackendVersionResponse.encodeNullableSerializableElement(serialDesc, 0, BackendVersionInfo.serializer(), value.info)
        serialBackendVersionResponse.endStructure(serialDesc)
    }
}
