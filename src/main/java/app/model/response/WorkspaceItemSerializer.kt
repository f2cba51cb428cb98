/*
 * Converts WorkspaceItem to and from a structure of eight elements: a required id string, followed
 * by optional name, imageUrls, target, initials, defaultTitle, visibility and members. Nested
 * values go through ImageUrlsSerializer and ArticleContextSerializer, and members uses the
 * serializer at slot 7 of WorkspaceItem.`$childSerializers`, so these must stay aligned with the
 * descriptor's indices. deserialize gathers every value plus a bit mask of which indices were
 * read, and passes them to the WorkspaceItem constructor in descriptor order. serialize always
 * writes id, and writes each optional element only when it differs from its compared value or the
 * format asks for defaults.
 */
package app.model.response

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object WorkspaceItemSerializer : GeneratedSerializer<WorkspaceItem> {
    /**
     * childSerializers, both decoding paths and serialize all share this index order. Element i
     * owns mask bit 1 shl i, so members at index 7 owns 0x80.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.GlobalSearchDataResponseBase.WorkspaceItem", this, 8).also {
        it.addElement("id", isOptional = false)
        it.addElement("name", isOptional = true)
        it.addElement("imageUrls", isOptional = true)
        it.addElement("target", isOptional = true)
        it.addElement("initials", isOptional = true)
        it.addElement("defaultTitle", isOptional = true)
        it.addElement("visibility", isOptional = true)
        it.addElement("members", isOptional = true)
    }

    /**
     * The returned array follows descriptor order, and id is its only non-nullable entry. members
     * reuses the lazily held serializer from WorkspaceItem.`$childSerializers`.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val array = WorkspaceItem.`$childSerializers`
        return arrayOf(
            StringSerializer,
            StringSerializer.nullable,
            ImageUrlsSerializer.nullable,
            ArticleContextSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            (array[7].value as KSerializer<List<SearchDataPermissionGroup>>).nullable
        )
    }

    override fun deserialize(decoder: Decoder): WorkspaceItem {
        val serialDesc = descriptor
        val serialSearchHitExcerpts = decoder.beginStructure(serialDesc)
        val array = WorkspaceItem.`$childSerializers`
        // All values start as null, so elements missing from the input reach the constructor as
        // null, with their mask bits left at 0.
        var passedMembers: List<SearchDataPermissionGroup>? = null
        var passedName: String? = null
        var passedVisibility: String? = null
        var passedDefaultTitle: String? = null
        var passedInitials: String? = null
        var passedImageUrls: ImageUrls? = null
        var passedTarget: SearchDataTarget? = null
        // Bit mask of the elements that were read
        var seen = 0
        var flag = true
        var passedId: String? = null
        // Sequential mode reads all eight elements in order and sets every bit, giving 0xFF. id is
        // read with decodeStringElement because it is not nullable.
        if (serialSearchHitExcerpts.decodeSequentially()) {
            passedId = serialSearchHitExcerpts.decodeStringElement(serialDesc, 0)
            passedName = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 1, StringSerializer, passedName)
            passedImageUrls = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 2, ImageUrlsSerializer, passedImageUrls)
            passedTarget = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 3, ArticleContextSerializer, passedTarget)
            passedInitials = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 4, StringSerializer, passedInitials)
            passedDefaultTitle = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 5, StringSerializer, passedDefaultTitle)
            passedVisibility = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 6, StringSerializer, passedVisibility)
            passedMembers = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 7, array[7].value as DeserializationStrategy<List<SearchDataPermissionGroup>?>, passedMembers)
            seen = 0xFF
        } else {
            while (flag) {
                // Out-of-order input dispatches on the index: -1 ends the loop, and anything
                // outside 0..7 throws UnknownFieldException. Example: input with id, name and
                // members gives mask 0x1 | 0x2 | 0x80 = 0x83, with the other five values null.
                val index = serialSearchHitExcerpts.decodeElementIndex(serialDesc)
                when (index) {
                    -1 -> flag = false
                    0 -> {
                        // A repeated id simply overwrites the earlier one, while the nullable
                        // elements pass their current value to the decoder as the old value.
                        passedId = serialSearchHitExcerpts.decodeStringElement(serialDesc, 0)
                        seen = seen.or(0x1)
                    }
                    1 -> {
                        passedName = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 1, StringSerializer, passedName)
                        seen = seen.or(0x2)
                    }
                    2 -> {
                        passedImageUrls = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 2, ImageUrlsSerializer, passedImageUrls)
                        seen = seen.or(0x4)
                    }
                    3 -> {
                        passedTarget = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 3, ArticleContextSerializer, passedTarget)
                        seen = seen.or(0x8)
                    }
                    4 -> {
                        passedInitials = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 4, StringSerializer, passedInitials)
                        seen = seen.or(0x10)
                    }
                    5 -> {
                        passedDefaultTitle = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 5, StringSerializer, passedDefaultTitle)
                        seen = seen.or(0x20)
                    }
                    6 -> {
                        passedVisibility = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 6, StringSerializer, passedVisibility)
                        seen = seen.or(0x40)
                    }
                    7 -> {
                        passedMembers = serialSearchHitExcerpts.decodeNullableSerializableElement(serialDesc, 7, array[7].value as DeserializationStrategy<List<SearchDataPermissionGroup>?>, passedMembers)
                        seen = seen.or(0x80)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        serialSearchHitExcerpts.endStructure(serialDesc)
        // Arguments follow descriptor order after the mask. passedId stays null when index 0 never
        // arrived, and bit 0x1 is then unset.
        return WorkspaceItem(seen, passedId, passedName, passedImageUrls, passedTarget, passedInitials, passedDefaultTitle, passedVisibility, passedMembers)
    }

    override fun serialize(encoder: Encoder, value: WorkspaceItem) {
        val serialDesc = descriptor
        val serialSearchHitExcerpts = encoder.beginStructure(serialDesc)
        val array = WorkspaceItem.`$childSerializers`
        // Every property is read once up front, and the checks below compare these locals.
        val id = value.id
        val members = value.members
        val visibility = value.visibility
        val defaultTitle = value.defaultTitle
        val initials = value.initials
        val target = value.target
        val imageUrls = value.imageUrls
        val name = value.name
        // id has no condition and is always written as a plain string.
        serialSearchHitExcerpts.encodeStringElement(serialDesc, 0, id)
        // name, initials and defaultTitle are compared with the empty string, so a null value is
        // written, while an empty one is skipped unless defaults are requested.
        if (serialSearchHitExcerpts.shouldEncodeElementDefault(serialDesc, 1) || (name != "")) {
            serialSearchHitExcerpts.encodeNullableSerializableElement(serialDesc, 1, StringSerializer, name)
        }
        // imageUrls, target, visibility and members are compared with null instead, so only
        // non-null values are written unless the format asks for defaults.
        if (serialSearchHitExcerpts.shouldEncodeElementDefault(serialDesc, 2) || (imageUrls != null)) {
            serialSearchHitExcerpts.encodeNullableSerializableElement(serialDesc, 2, ImageUrlsSerializer, imageUrls)
        }
        if (serialSearchHitExcerpts.shouldEncodeElementDefault(serialDesc, 3) || (target != null)) {
            serialSearchHitExcerpts.encodeNullableSerializableElement(serialDesc, 3, ArticleContextSerializer, target)
        }
        if (serialSearchHitExcerpts.shouldEncodeElementDefault(serialDesc, 4) || (initials != "")) {
            serialSearchHitExcerpts.encodeNullableSerializableElement(serialDesc, 4, StringSerializer, initials)
        }
        if (serialSearchHitExcerpts.shouldEncodeElementDefault(serialDesc, 5) || (defaultTitle != "")) {
            serialSearchHitExcerpts.encodeNullableSerializableElement(serialDesc, 5, StringSerializer, defaultTitle)
        }
        if (serialSearchHitExcerpts.shouldEncodeElementDefault(serialDesc, 6) || (visibility != null)) {
            serialSearchHitExcerpts.encodeNullableSerializableElement(serialDesc, 6, StringSerializer, visibility)
        }
        if (serialSearchHitExcerpts.shouldEncodeElementDefault(serialDesc, 7) || (members != null)) {
            // members is written with the slot 7 serializer, cast to a list strategy and passed
            // through the nullable encode call.
            serialSearchHitExcerpts.encodeNullableSerializableElement(serialDesc, 7, array[7].value as SerializationStrategy<List<SearchDataPermissionGroup>>, members)
        }
        serialSearchHitExcerpts.endStructure(serialDesc)
    }
}
