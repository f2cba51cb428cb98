/*
 * Models an attachment record decoded with AttachmentResponseSerializer, where only id is required
 * and every other element falls back to an empty string, zero or null when absent. A decoding
 * constructor turns a presence bitmask into those fallbacks. The companion holds element
 * serializers by index, each built lazily when first read.
 */
package app.model.response

import androidx.annotation.Keep
import com.quaranix.messenger.android.io.model.receive.AttachmentStorage
import kotlinx.serialization.Serializable

/**
 * For seen1 = 3 (bits 1 and 2), id and name come from the arguments, while contentType becomes "",
 * length 0L and fileId null. A set bit passes the argument through even when it is null. A clear
 * bit 1 throws a missing-field exception that names the descriptor.
 */
@Keep
@kotlinx.serialization.Serializable(with = AttachmentResponseSerializer::class)
data class AttachmentResponse(
    val id: String,
    val name: String? = "",
    val contentType: String? = "",
    val length: Long? = 0L,
    val created: Long? = 0L,
    val modified: Long? = 0L,
    val downloadUrl: String? = "",
    val fileId: String? = null,
    val modelId: String? = null,
    val storage: AttachmentStorage? = null,
    val storageAvailable: Boolean? = null,
    val metadata: AttachmentMetadata? = null,
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, id: String?, name: String?, contentType: String?, length: Long?, created: Long?, modified: Long?, downloadUrl: String?, fileId: String?, modelId: String?, storage: AttachmentStorage?, storageAvailable: Boolean?, metadata: AttachmentMetadata?, serializationConstructorMarker: Nothing? = null) : this(
        (id.also { if (1 != (1 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 1, AttachmentResponseSerializer.descriptor) }) as String,
        if (seen1 and 2 != 0) name else "",
        if (seen1 and 4 != 0) contentType else "",
        if (seen1 and 8 != 0) length else 0L,
        if (seen1 and 16 != 0) created else 0L,
        if (seen1 and 32 != 0) modified else 0L,
        if (seen1 and 64 != 0) downloadUrl else "",
        if (seen1 and 128 != 0) fileId else null,
        if (seen1 and 256 != 0) modelId else null,
        if (seen1 and 512 != 0) storage else null,
        if (seen1 and 1024 != 0) storageAvailable else null,
        if (seen1 and 2048 != 0) metadata else null
    )

    /**
     * Array indexes follow the order the fields are declared in, so index 9 is storage and the
     * array holds 12 entries.
     */
    companion object {
        /** Element serializers by descriptor index, created on first use. */
        val fieldSerializers: Array<Lazy<kotlinx.serialization.KSerializer<*>>> = Array(12) { index ->
            if (index == 9) {
                // storage is an enum, so its serializer is built from the constants of
                // AttachmentStorage instead of being taken from childSerializers.
                lazy { kotlinx.serialization.internal.createSimpleEnumSerializer("com.quaranix.messenger.android.io.model.receive.AttachmentStorage", AttachmentStorage.values()) }
            } else {
                // Every other index uses the serializer that childSerializers returns at the same
                // position, looked up the first time the lazy is read.
                lazy { AttachmentResponseSerializer.childSerializers()[index] }
            }
        }

    }
}
