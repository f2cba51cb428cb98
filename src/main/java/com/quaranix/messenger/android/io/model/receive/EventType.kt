/*
 * Maps event type strings from received data to enum entries through @SerialName, so each
 * kebab-case name such as chat-message-created decodes to its matching constant. @Keep stops code
 * shrinking from removing or renaming the entries.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
enum class EventType {
    @SerialName("chat-message-created")
    CHAT_MESSAGE_CREATED,

    @SerialName("chat-channel-read")
    CHAT_CHANNEL_READ,

    @SerialName("timeline-item-received")
    TIMELINE_ITEM_RECEIVED,

    @SerialName("timeline-read")
    TIMELINE_READ,

    @SerialName("notification-seen")
    NOTIFICATION_SEEN,

    @SerialName("notification-raised")
    NOTIFICATION_RAISED,

    @SerialName("blog-article-published")
    BLOG_ARTICLE_PUBLISHED,

    @SerialName("badge-count-update")
    BADGE_COUNT_UPDATE,

    @SerialName("notification-stories")
    NOTIFICATION_STORIES,

    @SerialName("channel-deleted")
    CHANNEL_DELETED,

    @SerialName("channel-updated")
    CHANNEL_UPDATED,

    @SerialName("members-added")
    MEMBERS_ADDED,

    @SerialName("comment-created")
    COMMENT_CREATED,

    @SerialName("comment-reply-created")
    COMMENT_REPLY_CREATED,

    @SerialName("comment-updated")
    COMMENT_UPDATED,

    @SerialName("comment-reply-updated")
    COMMENT_REPLY_UPDATED,

    OTHER
}
