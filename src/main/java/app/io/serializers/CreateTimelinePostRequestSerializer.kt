/*
 * Converts CreateTimelinePostRequest values to and from any kotlinx.serialization format as a
 * structure of nine elements. The companion descriptor fixes the names, order and optional flags
 * of those elements. childSerializers lists one serializer per element in the same index order.
 * deserialize reads the elements into locals and builds the request through its constructor,
 * passing a bit mask of the elements it saw. serialize hands the writing to the model's own
 * write$Self between beginStructure and endStructure, and three element serializers come by index
 * from the model's lazily built `$childSerializers` array.
 */
package app.io.serializers

import app.data.request.CreateTimelinePostRequest
import com.quaranix.messenger.android.io.model.send.TimelineMessageData
import com.quaranix.messenger.android.io.model.send.WebPreviewsRequest
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

class CreateTimelinePostRequestSerializer : GeneratedSerializer<CreateTimelinePostRequest> {
    /**
     * Every call returns the companion's single descriptor, so all uses of this serializer share
     * one element list.
     */
    override val descriptor: SerialDescriptor get() = Companion.descriptor

    /**
     * Array position must match each element's index in the descriptor: 0 is authorId as a plain
     * string, 4 is stickyExpiry as a nullable Long, 8 is webPreviews as nullable, and slots 2, 6
     * and 7 come from the model's lazy array.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Reading .value on an entry builds its lazy serializer on first access; only entries 2, 6
        // and 7 are read here.
        val lazySerializers = CreateTimelinePostRequest.`$childSerializers`
        return arrayOf<KSerializer<*>>(
            StringSerializer,
            TimelineMessageDataSerializer.instance,
            lazySerializers[2].value,
            BooleanSerializer,
            LongSerializer.nullable,
            StringSerializer,
            lazySerializers[6].value,
            lazySerializers[7].value,
            WebPreviewsRequestSerializer.instance.nullable,
        )
    }

    /**
     * Elements absent from the input keep their starting values: null for the object fields and
     * false for restricted.
     */
    override fun deserialize(decoder: Decoder): CreateTimelinePostRequest {
        val descriptor = Companion.descriptor
        var authorId: String? = null
        var data: TimelineMessageData? = null
        var recipientIds: List<*>? = null
        var restricted = false
        var stickyExpiry: Long? = null
        var type: String? = null
        var attachments: List<*>? = null
        var fileLibraryAttachments: List<*>? = null
        var webPreviews: WebPreviewsRequest? = null
        // Bit i of seen0 stands for element i; the mask goes to the constructor ahead of the
        // decoded values.
        var seen0 = 0
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        val lazySerializers = CreateTimelinePostRequest.`$childSerializers`
        // When the decoder promises every element in index order, all nine are read straight
        // through and the mask is set to 511, nine bits set, with no per-element tracking.
        if (input.decodeSequentially()) {
            authorId = input.decodeStringElement(descriptor, 0)
            data = input.decodeSerializableElement(descriptor, 1, TimelineMessageDataSerializer.instance, data)
            val recipientIdsSerializer = lazySerializers[2]
            // The lazy serializer is cast without a check to a list strategy, and the current
            // value goes in as the element's previous value.
            recipientIds = input.decodeSerializableElement(descriptor, 2, recipientIdsSerializer.value as DeserializationStrategy<List<*>>, recipientIds)
            restricted = input.decodeBooleanElement(descriptor, 3)
            // The nullable decode accepts an explicit null for stickyExpiry, matching the nullable
            // Long serializer listed at index 4.
            stickyExpiry = input.decodeNullableSerializableElement(descriptor, 4, LongSerializer, stickyExpiry)
            type = input.decodeStringElement(descriptor, 5)
            val attachmentsSerializer = lazySerializers[6]
            attachments = input.decodeSerializableElement(descriptor, 6, attachmentsSerializer.value as DeserializationStrategy<List<*>>, attachments)
            val fileLibraryAttachmentsSerializer = lazySerializers[7]
            fileLibraryAttachments = input.decodeSerializableElement(descriptor, 7, fileLibraryAttachmentsSerializer.value as DeserializationStrategy<List<*>>, fileLibraryAttachments)
            webPreviews = input.decodeNullableSerializableElement(descriptor, 8, WebPreviewsRequestSerializer.instance, webPreviews)
            seen0 = 511
        } else {
            var restart = true
            // bit mask of the elements read so far
            var index = 0
            // Elements may arrive in any order or be skipped, so the loop asks for the next index
            // until the decoder returns -1 for the end of the structure.
            while (restart) {
                val elementIndex = input.decodeElementIndex(descriptor)
                // Any index other than -1 or 0 to 8 throws UnknownFieldException carrying that
                // index.
                when (elementIndex) {
                    -1 -> restart = false
                    0 -> {
                        authorId = input.decodeStringElement(descriptor, 0)
                        index = index or 1
                    }
                    1 -> {
                        data = input.decodeSerializableElement(descriptor, 1, TimelineMessageDataSerializer.instance, data)
                        index = index or 2
                    }
                    2 -> {
                        val recipientIdsSerializer = lazySerializers[2]
                        recipientIds = input.decodeSerializableElement(descriptor, 2, recipientIdsSerializer.value as DeserializationStrategy<List<*>>, recipientIds)
                        index = index or 4
                    }
                    3 -> {
                        restricted = input.decodeBooleanElement(descriptor, 3)
                        index = index or 8
                    }
                    4 -> {
                        stickyExpiry = input.decodeNullableSerializableElement(descriptor, 4, LongSerializer, stickyExpiry)
                        index = index or 16
                    }
                    5 -> {
                        type = input.decodeStringElement(descriptor, 5)
                        index = index or 32
                    }
                    6 -> {
                        val attachmentsSerializer = lazySerializers[6]
                        attachments = input.decodeSerializableElement(descriptor, 6, attachmentsSerializer.value as DeserializationStrategy<List<*>>, attachments)
                        index = index or 64
                    }
                    7 -> {
                        val fileLibraryAttachmentsSerializer = lazySerializers[7]
                        fileLibraryAttachments = input.decodeSerializableElement(descriptor, 7, fileLibraryAttachmentsSerializer.value as DeserializationStrategy<List<*>>, fileLibraryAttachments)
                        index = index or 128
                    }
                    8 -> {
                        webPreviews = input.decodeNullableSerializableElement(descriptor, 8, WebPreviewsRequestSerializer.instance, webPreviews)
                        index = index or 256
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
            // Example: input holding only authorId, data and type ends with 1 or 2 or 32 = 35,
            // leaving recipientIds null and restricted false.
            seen0 = index
        }
        // Closes the structure opened by beginStructure; both paths reach it before the request is
        // built.
        input.endStructure(descriptor)
        return CreateTimelinePostRequest(seen0, authorId, data, recipientIds, restricted, stickyExpiry, type, attachments, fileLibraryAttachments, webPreviews, null)
    }

    /**
     * Field writing is left to the model's write$Self, called between beginStructure and
     * endStructure on the same descriptor.
     */
    override fun serialize(encoder: Encoder, value: CreateTimelinePostRequest) {
        val descriptor = Companion.descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        CreateTimelinePostRequest.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    companion object {
        /**
         * Declared before descriptor because the descriptor constructor receives it; companion
         * properties initialize in declaration order, so placing it after would hand over null.
         */
        val instance = CreateTimelinePostRequestSerializer()

        /**
         * Elements are added in index order: the true flag marks restricted, stickyExpiry,
         * attachments, fileLibraryAttachments and webPreviews optional, while authorId, data,
         * recipientIds and type are required.
         */
        private val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.CreateTimelinePostRequest", instance, 9).apply {
            addElement("authorId", false)
            addElement("data", false)
            addElement("recipientIds", false)
            addElement("restricted", true)
            addElement("stickyExpiry", true)
            addElement("type", false)
            addElement("attachments", true)
            addElement("fileLibraryAttachments", true)
            addElement("webPreviews", true)
        }
    }
}
