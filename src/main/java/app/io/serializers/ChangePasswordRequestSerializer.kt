/*
 * Converts ChangePasswordRequest to and from a two-string structure, with oldPassword at index 0
 * and newPassword at index 1. When the format allows it, decoding reads both strings in order.
 * Otherwise it reads them by index, tracking which are present in a two-bit mask that goes to the
 * model's constructor. Encoding goes through the model's write$Self. The companion holds the one
 * descriptor and INSTANCE that every call uses.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.ChangePasswordRequest
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public class ChangePasswordRequestSerializer : GeneratedSerializer<ChangePasswordRequest> {
    
    public override val descriptor: SerialDescriptor
        public get() {
            return ChangePasswordRequestSerializer.descriptor
        }


    public override fun childSerializers(): Array<KSerializer<*>> {
        // The order matches the element indexes: 0 is oldPassword and 1 is newPassword, both
        // non-nullable strings.
        return arrayOf(String.serializer(), String.serializer())
    }

    
    public override fun deserialize(decoder: Decoder): ChangePasswordRequest {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var decoding: Boolean
        var oldPassword: String?
        var newPassword: String?
        // one bit per element that was present in the input
        var seen: Int
        @OptIn(ExperimentalSerializationApi::class)
        if(composite.decodeSequentially()) {
            oldPassword = composite.decodeStringElement(desc, 0)
            newPassword = composite.decodeStringElement(desc, 1)
            // Sequential input supplies both elements, so the mask is 3, binary 11.
            seen = 3
        } else {
            oldPassword = null
            newPassword = null
            seen = 0
            decoding = true
            // Known indexes continue the loop, so only -1 falls through to decoding = false, and
            // any other index throws UnknownFieldException. A key that appears twice keeps its
            // last value, since strings are overwritten.
            while(decoding) {
                val index = composite.decodeElementIndex(desc)
                when(index) {
                    0 -> {
                        oldPassword = composite.decodeStringElement(desc, 0)
                        seen = seen or 1
                        continue
                    }
                    1 -> {
                        newPassword = composite.decodeStringElement(desc, 1)
                        seen = seen or 2
                        continue

                    }
                    -1 -> {}
                    else -> throw UnknownFieldException(index)
                }
                decoding = false
            }
        }
        composite.endStructure(desc)
        // Input with only newPassword gives seen = 2 with oldPassword null, and that mask is
        // passed on with the values.
        return ChangePasswordRequest(seen, oldPassword, newPassword, null)
    }

    
    public override fun serialize(encoder: Encoder, value:ChangePasswordRequest) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        ChangePasswordRequest.`write$Self`(value, composite, desc)
        // This closes the structure opened above, after write$Self has written both fields.
        composite.endStructure(desc)
    }


    public companion object {
        public val INSTANCE: ChangePasswordRequestSerializer

        private val descriptor: SerialDescriptor

        init {
            val instance = ChangePasswordRequestSerializer()
            INSTANCE = instance
            val elementsCount = 2
            val generatedDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.ChangePasswordRequest",
                    instance, elementsCount)
            // Both passwords are registered as required elements.
            generatedDescriptor.addElement("oldPassword", false)
            generatedDescriptor.addElement("newPassword", false)
            descriptor = generatedDescriptor
        }
    }
}
