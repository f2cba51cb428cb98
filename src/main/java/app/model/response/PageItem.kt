/*
 * Describes a page search hit and how it is rebuilt from decoded data. The secondary constructor
 * casts id (bit value 1) and name (bit value 2) straight to non-null types. Each optional element
 * keeps its decoded value only if its bit is set, and otherwise gets its declared default. So for
 * seen = 3 the four optional fields get "", "", ImageUrls.DEFAULT and null.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * A page hit of the global search: id and name (by language) are required, the rest may be absent.
 */
@kotlinx.serialization.Serializable(with = PageItemSerializer::class)
data class PageItem(
    val id: String,
    val name: Map<String, String>,
    val defaultTitle: String? = "",
    val initials: String? = "",
    val imageUrls: ImageUrls? = ImageUrls.DEFAULT,
    val visibility: String? = null
) : FormBase() {
    /** Decoding constructor: seen has one bit for each element that was present. */
    constructor(seen: Int, id: String?, name: Map<String, String>?, defaultTitle: String?, initials: String?, imageUrls: ImageUrls?, visibility: String?) : this(
        id as String,
        name as Map<String, String>,
        if (seen and 4 != 0) defaultTitle else "",
        if (seen and 8 != 0) initials else "",
        if (seen and 16 != 0) imageUrls else ImageUrls.DEFAULT,
        if (seen and 32 != 0) visibility else null
    )

    companion object {
        /** PageItemSerializer takes the serializer of name (index 1) from here, built on first use. */
        @JvmField
        val childSerializers: Array<Lazy<KSerializer<Map<String, String>>>> = Array(2) { lazy { MapSerializer(String.serializer(), String.serializer()) } }
    }
}
