/*
 * Request body for creating a timeline post, with hand-written kotlinx.serialization encoding and
 * decoding. Decoding goes through the secondary constructor. It checks a presence bitmask for the
 * required elements and substitutes defaults for absent optional ones. Encoding goes through
 * write$Self, which always writes the required elements and writes optional ones only when they
 * differ from their defaults or the encoder asks for defaults. Both paths depend on the same
 * element indices 0 to 8, which follow the order of $childSerializers and the constructor
 * parameters.
 */
package app.data.request

import app.io.serializers.CreateTimelinePostRequestSerializer
import app.io.serializers.TimelineMessageDataSerializer
import app.io.serializers.WebPreviewsRequestSerializer
import com.quaranix.messenger.android.io.model.send.TimelineMessageData
import com.quaranix.messenger.android.io.model.send.WebPreviewsRequest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties get indices 0 to 8 in declaration order; authorId, data, recipientIds and type have
 * no defaults and are required.
 */
@Serializable
@SerialName("com.haiilo.mobile.shared.data.model.request.CreateTimelinePostRequest")
data class CreateTimelinePostRequest(
    val authorId: String,
    val data: TimelineMessageData,
    val recipientIds: List<String>,
    val restricted: Boolean = false,
    val stickyExpiry: Long? = null,
    val type: String,
    val attachments: List<String> = emptyList(),
    val fileLibraryAttachments: List<String> = emptyList(),
    val webPreviews: WebPreviewsRequest? = null,
) {
    /** Decoding constructor: seen0 has one bit for each element that was present. */
    constructor(seen0: Int, authorId: String?, data: TimelineMessageData?, recipientIds: List<*>?, restricted: Boolean, stickyExpiry: Long?, type: String?, attachments: List<*>?, fileLibraryAttachments: List<*>?, webPreviews: WebPreviewsRequest?, serializationConstructorMarker: Nothing?) : this(
        (authorId.also { if (seen0 and 39 != 39) throwMissingFieldException(seen0, 39, CreateTimelinePostRequestSerializer.instance.descriptor) }) as String,
        data as TimelineMessageData,
        recipientIds as List<String>,
        if (seen0 and 8 != 0) restricted else false,
        if (seen0 and 16 != 0) stickyExpiry else null,
        type as String,
        if (seen0 and 64 != 0) attachments as List<String> else emptyList(),
        if (seen0 and 128 != 0) fileLibraryAttachments as List<String> else emptyList(),
        if (seen0 and 256 != 0) webPreviews else null
    )

    /**
     * The bits and indices below follow the property order, so reordering a property shifts every
     * one of them.
     */
    companion object {
        /** Serializers of the elements, in descriptor order, each built on first use. */
        @JvmField
        val `$childSerializers`: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { String.serializer() }, lazy { TimelineMessageDataSerializer.instance }, lazy { ListSerializer(String.serializer()) },
            lazy { Boolean.serializer() }, lazy { Long.serializer().nullable }, lazy { String.serializer() },
            lazy { ListSerializer(String.serializer()) }, lazy { ListSerializer(String.serializer()) }, lazy { WebPreviewsRequestSerializer.instance.nullable })

        /** Writes the elements of self; the optional ones only when they differ from their defaults. */
        @JvmStatic
        fun `write$Self`(self: CreateTimelinePostRequest, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Indices 0, 1, 2 and 5 are the required ones, so they are written without a default
            // check; this matches mask 39 (1+2+4+32) in the decoding constructor.
            output.encodeStringElement(serialDesc, 0, self.authorId)
            output.encodeSerializableElement(serialDesc, 1, TimelineMessageDataSerializer.instance, self.data)
            output.encodeSerializableElement(serialDesc, 2, ListSerializer(String.serializer()), self.recipientIds)
            // When restricted is false and the encoder skips defaults, nothing is written, and on
            // decoding bit 8 is clear, so the constructor restores false.
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.restricted) output.encodeBooleanElement(serialDesc, 3, self.restricted)
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.stickyExpiry != null) output.encodeNullableSerializableElement(serialDesc, 4, Long.serializer(), self.stickyExpiry)
            output.encodeStringElement(serialDesc, 5, self.type)
            // An empty list equals the emptyList() default, so it is skipped and decodes back to
            // emptyList() because bit 64 is clear.
            if (output.shouldEncodeElementDefault(serialDesc, 6) || self.attachments.isNotEmpty()) output.encodeSerializableElement(serialDesc, 6, ListSerializer(String.serializer()), self.attachments)
            if (output.shouldEncodeElementDefault(serialDesc, 7) || self.fileLibraryAttachments.isNotEmpty()) output.encodeSerializableElement(serialDesc, 7, ListSerializer(String.serializer()), self.fileLibraryAttachments)
            // A null webPreviews is skipped; decoding then sees bit 256 clear and yields null
            // again.
            if (output.shouldEncodeElementDefault(serialDesc, 8) || self.webPreviews != null) output.encodeNullableSerializableElement(serialDesc, 8, WebPreviewsRequestSerializer.instance, self.webPreviews)
        }
    }
}
