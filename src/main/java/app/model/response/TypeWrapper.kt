/*
 * Both fields lack defaults, so each must be supplied. total is carried separately from hits.size.
 */
package app.model.response

import kotlinx.serialization.KSerializer

/**
 * One category of search results: the hits of this page and the total number of hits.
 */
@kotlinx.serialization.Serializable(with = TypeWrapperSerializer::class)
data class TypeWrapper<T>(
    val hits: List<SearchHit<T>>,
    val total: Int
) {
    companion object {
    }
}
