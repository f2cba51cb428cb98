package com.quaranix.messenger.android.io.model.receive

import app.data.PageEntity
import app.model.response.ContactResponse
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A featured post as the server lists it: the post and who published it (a user or a page).
 * FeedRepository fills in the publisher's contact or page before the dashboard shows the post.
 */
@Serializable
data class FeaturedPostResponse(
    val id: String,
    val title: String? = null,
    val image: Image? = null,
    val publisher: Publisher,
) {
    /** The publishing user's contact, when the publisher is a user. */
    @Transient
    var contactResponse: ContactResponse? = null

    /** The publishing page, when the publisher is a page. */
    @Transient
    var page: PageEntity? = null

    /** The post's cover image. */
    @Serializable
    data class Image(val url: String? = null)

    /** The sender that published the post: its id and its type ("user" or "page"). */
    @Serializable
    data class Publisher(val id: String, val type: String)
}
