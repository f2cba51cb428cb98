/*
 * One page of search hits for any payload type, flagged as first and/or last page.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.haiilo.mobile.shared.data.model.response.PagedResult")
data class PagedResult<T>(
    val content: List<SearchHit<T>>,
    val last: Boolean,
    val first: Boolean
)
