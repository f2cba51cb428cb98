package app.model.response

import app.data.ThumbNail

import kotlinx.serialization.Serializable

/**
 * This data model represents a single event item.
 */
@kotlinx.serialization.Serializable(with = EventItemSerializer::class)
data class EventItem(
    val id: String? = "",

    val name: String? = "",
    val description: String?,
    val imageUrls: ThumbNail? = null,
    val initials: String? = "",
    val defaultTitle: String? = "",
    val startTimestamp: Long? = 0,
    val endTimestamp: Long? = 0,

    val numberOfAttendees: Int?,
    val timezone: String?,
    val place: String?

): FormBase()
