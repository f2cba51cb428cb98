package app.data

/**
 * The pages before and after an event in the paged event list.
 */
data class EventRemoteKeys(
    val id: String,
    val prevPage: Int?,
    val nextPage: Int?,
)
