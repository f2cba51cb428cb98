/*
 * Converts UpdateUserRoleRequest to and from a one-element structure. Its role value is read and
 * written by the serializer at slot 0 of the model's lazy `$childSerializers` array. deserialize
 * records as one bit in seen0 whether role arrived and builds the request with it. serialize
 * leaves field writing to the model's write$Self. The companion creates the shared instance before
 * the descriptor that refers to it.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.UserRole
import com.quaranix.messenger.android.io.model.send.UpdateUserRoleRequest
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

class UpdateUserRoleRequestSerializer : GeneratedSerializer<UpdateUserRoleRequest> {
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    /**
     * Reading .value builds the lazy role serializer on first access, and later reads return that
     * same object, so this array and the decode paths share it.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            UpdateUserRoleRequest.`$childSerializers`[0].value,
        )
    }

    override fun deserialize(decoder: Decoder): UpdateUserRoleRequest {
        val descriptor = Companion.descriptor
        var role: UserRole? = null
        var seen0: Int = 0
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        val lazySerializers = UpdateUserRoleRequest.`$childSerializers`
        if (input.decodeSequentially()) {
            val roleSerializer = lazySerializers[0]
            // Cast without a check to a UserRole strategy; role starts null and is passed as the
            // previous value.
            role = input.decodeSerializableElement(descriptor, 0, roleSerializer.value as DeserializationStrategy<UserRole>, role)
            seen0 = 1
        } else {
            var restart = true
            // bit mask of the elements read so far
            var index = 0
            // Only index 0 is expected: -1 ends the loop and any other index throws
            // UnknownFieldException.
            while (restart) {
                val elementIndex = input.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> restart = false
                    0 -> {
                        val roleSerializer = lazySerializers[0]
                        role = input.decodeSerializableElement(descriptor, 0, roleSerializer.value as DeserializationStrategy<UserRole>, role)
                        index = index or 1
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
            // The mask is 1 if role was read and 0 if the input held none, in which case role
            // reaches the constructor as null.
            seen0 = index
        }
        input.endStructure(descriptor)
        return UpdateUserRoleRequest(seen0, role, null)
    }

    /**
     * Writing role goes through the model's write$Self between the paired structure calls.
     */
    override fun serialize(encoder: Encoder, value: UpdateUserRoleRequest) {
        val descriptor = Companion.descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        UpdateUserRoleRequest.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    companion object {
        val instance = UpdateUserRoleRequestSerializer()

        /**
         * role is the single element and is flagged required; instance must already exist when it
         * is passed here.
         */
        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.UpdateUserRoleRequest", instance, 1).apply {
            addElement("role", false)
        }
    }
}
