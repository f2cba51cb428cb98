/*
 * Describes a workspace search hit and rebuilds it from decoded data. The decoding constructor
 * casts id to String. Every other element keeps its decoded value only when its bit is set in seen
 * (name 2, imageUrls 4, target 8, initials 16, defaultTitle 32, visibility 64, members 128), and
 * falls back to the declared default otherwise. For seen = 1 the item gets name "", initials "",
 * defaultTitle "" and nulls for the rest.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * A workspace (community) hit of the global search; only id is required.
 */
@kotlinx.serialization.Serializable(with = WorkspaceItemSerializer::class)
data class WorkspaceItem(
    val id: String,
    val name: String? = "",
    val imageUrls: ImageUrls? = null,
    val target: SearchDataTarget? = null,
    val initials: String? = "",
    val defaultTitle: String? = "",
    val visibility: String? = null,
    val members: List<SearchDataPermissionGroup>? = null
) : FormBase() {
    /** Decoding constructor: seen has one bit for each element that was present. */
    constructor(seen: Int, id: String?, name: String?, imageUrls: ImageUrls?, target: SearchDataTarget?, initials: String?, defaultTitle: String?, visibility: String?, members: List<SearchDataPermissionGroup>?) : this(
        id as String,
        if (seen and 2 != 0) name else "",
        if (seen and 4 != 0) imageUrls else null,
        if (seen and 8 != 0) target else null,
        if (seen and 16 != 0) initials else "",
        if (seen and 32 != 0) defaultTitle else "",
        if (seen and 64 != 0) visibility else null,
        if (seen and 128 != 0) members else null
    )

    /**
     * Slots follow element indices. A new element needs its serializer inserted at its index, and
     * the bit values in the decoding constructor must shift to match.
     */
    companion object {
        /** Serializers of the elements, in descriptor order, each built on first use. */
        @JvmField
        val `$childSerializers`: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { String.serializer() }, lazy { String.serializer().nullable }, lazy { ImageUrlsSerializer.nullable },
            lazy { ArticleContextSerializer.nullable }, lazy { String.serializer().nullable }, lazy { String.serializer().nullable },
            lazy { String.serializer().nullable }, lazy { ListSerializer(SearchDataPermissionGroupSerializer) })
    }
}
