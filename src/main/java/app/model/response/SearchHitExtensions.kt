/*
 * Wraps the excerpts list of a search hit. The decoding constructor keeps the decoded list only
 * when bit value 1 is set in seen1. Otherwise, for instance when seen1 is 0, the list is empty
 * rather than null.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.StringSerializer

/**
 * Extensions of a search hit: the excerpts of the text that matched, empty when none came.
 */
@kotlinx.serialization.Serializable(with = ExtensionsSerializer::class)
data class SearchHitExtensions(
    val searchHitExcerpts: List<String> = emptyList()
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, searchHitExcerpts: List<String>?) : this(
        if (seen1 and 1 != 0) searchHitExcerpts as List<String> else emptyList()
    )

    /**
     * The array holds one Lazy, so the list serializer is built once, when first read, and then
     * shared.
     */
    companion object {
        /** Serializer of the searchHitExcerpts element, created on first use. */
        @JvmField
        val `$childSerializers`: Array<Lazy<KSerializer<List<String>>>> = arrayOf(lazy { ListSerializer(StringSerializer) })

    }
}
