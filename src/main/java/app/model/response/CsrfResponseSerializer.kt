/*
 * Converts CsrfResponse to and from a structure of three strings for kotlinx.serialization. Both
 * directions use one descriptor that fixes token, parameterName and headerName at indexes 0, 1 and
 * 2. deserialize reads the elements either in fixed order or in whatever order the format reports
 * them, keeps one bit per element seen, and passes the values and that mask to CsrfResponse's
 * seen1 constructor. serialize always writes all three strings in index order.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object CsrfResponseSerializer : GeneratedSerializer<CsrfResponse> {
    public override val descriptor: SerialDescriptor
        get() = privateDescriptor

    /**
     * Every element is marked required, and the order of these calls fixes the indexes that
     * childSerializers, deserialize and serialize rely on, so reordering or adding an element
     * means changing all of them together.
     */
    private val privateDescriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.CsrfResponse", CsrfResponseSerializer, 3)
        .apply {
            addElement("token", isOptional = false)
            addElement("parameterName", isOptional = false)
            addElement("headerName", isOptional = false)
        }

    /**
     * Lists one serializer per element in descriptor order, and all of them are non-null String
     * serializers.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(StringSerializer, StringSerializer, StringSerializer)

    public override fun deserialize(decoder: Decoder): CsrfResponse {
        // Each local starts as null, so an element missing from the input reaches the CsrfResponse
        // constructor as null with its bit unset; whether that is rejected depends on that
        // constructor.
        var token:String? = null
        var parameterName:String? = null
        var headerName:String? = null
        // One bit per field that was present in the input
        var bitMask:Int = 0
        val composite:CompositeDecoder = decoder.beginStructure(privateDescriptor)
        // When the format promises every element in order, the index lookup is skipped and the
        // mask always ends at 1 or 2 or 4 = 7.
        if (composite.decodeSequentially()) {
            token = composite.decodeStringElement(descriptor = privateDescriptor, index = 0)
            bitMask = bitMask or 1
            parameterName = composite.decodeStringElement(descriptor = privateDescriptor, index = 1)
            bitMask = bitMask or 2
            headerName = composite.decodeStringElement(descriptor = privateDescriptor, index = 2)
            bitMask = bitMask or 4
        } else {
            var loop:Boolean = true
            while (loop) {
                // Example: input holding only token and headerName yields indexes 0 and 2, so the
                // mask ends at 1 or 4 = 5.
                val index:Int = composite.decodeElementIndex(descriptor = privateDescriptor)
                when (index) {
                    -1 -> loop = false
                    0 -> {
                        token = composite.decodeStringElement(descriptor = privateDescriptor, index = 0)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        parameterName = composite.decodeStringElement(descriptor = privateDescriptor, index = 1)
                        bitMask = bitMask or 2
                    }
                    2 -> {
                        headerName = composite.decodeStringElement(descriptor = privateDescriptor, index = 2)
                        bitMask = bitMask or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure must be closed after every element has been consumed and before the object
        // is built.
        composite.endStructure(descriptor = privateDescriptor)
        // The marker has type Nothing?, so null is the only value it can take.
        return CsrfResponse(seen1 = bitMask, token = token, parameterName = parameterName, headerName = headerName, serializationConstructorMarker = null)
    }

    public override fun serialize(encoder: Encoder, value: CsrfResponse) {
        val composite:CompositeEncoder = encoder.beginStructure(privateDescriptor)
        // All three elements are written unconditionally because none of them is optional in the
        // descriptor.
        composite.encodeStringElement(descriptor = privateDescriptor, index = 0, value = value.token)
        composite.encodeStringElement(descriptor = privateDescriptor, index = 1, value = value.parameterName)
        composite.encodeStringElement(descriptor = privateDescriptor, index = 2, value = value.headerName)
        composite.endStructure(descriptor = privateDescriptor)
    }
}
