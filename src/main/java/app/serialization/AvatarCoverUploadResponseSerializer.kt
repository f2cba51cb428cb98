/*
 * Reads and writes AvatarCoverUploadResponse, two optional nullable strings, through a shared
 * instance whose descriptor lives in the companion. Absent and null elements both end as null, and
 * encoding drops null elements unless the format asks for defaults.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.AvatarCoverUploadResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for AvatarCoverUploadResponse; both urls may be absent.
 */
class AvatarCoverUploadResponseSerializer : GeneratedSerializer<AvatarCoverUploadResponse> {
    /**
     * Forwards to the companion's private descriptor, read on each access rather than stored on
     * the instance.
     */
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): AvatarCoverUploadResponse {
        var avatar: String? = null
        var cover: String? = null
        var seen = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // The nullable string serializer accepts a null value here, so avatar is null
                    // whether the key is missing or explicitly null.
                    avatar = input.decodeSerializableElement(descriptor, 0, String.serializer().nullable)
                    seen = seen or 1
                }
                1 -> {
                    cover = input.decodeSerializableElement(descriptor, 1, String.serializer().nullable)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // For example, {"cover":"c.png"} gives avatar null and cover "c.png".
        return AvatarCoverUploadResponse(avatar, cover)
    }

    override fun serialize(encoder: Encoder, value: AvatarCoverUploadResponse) {
        val output = encoder.beginStructure(descriptor)
        // Written only when non-null or when defaults are requested, which matches the null
        // default used on decoding.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.avatar != null) output.encodeSerializableElement(descriptor, 0, String.serializer().nullable, value.avatar)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.cover != null) output.encodeSerializableElement(descriptor, 1, String.serializer().nullable, value.cover)
        output.endStructure(descriptor)
    }

    companion object {
        /** The shared instance. */
        @JvmField
        val instance = AvatarCoverUploadResponseSerializer()

        /**
         * Declared after instance because instance is passed in here; swapping the two would hand
         * the descriptor a null serializer.
         */
        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.receive.AvatarCoverUploadResponse", instance, 2).apply {
            addElement("avatar", true)
            addElement("cover", true)
        }
    }
}
