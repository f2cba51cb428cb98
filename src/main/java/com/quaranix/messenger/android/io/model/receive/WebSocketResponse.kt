/*
 * Models the feed's pushed events as a sealed tree. Each leaf's @SerialName is the payload type it
 * is decoded from, and the middle classes group the leaves by what they touch: comments, files,
 * timeline items or polls. Likes share LikeContent, whose target typeName goes through
 * TargetTypeEnum.fromTypeName, while deletions and reports carry only an id string. Because the
 * tree extends WebSocketMessage, its type getter returns the leaf's serial name, and Failed has
 * one as well.
 */
package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The websocket events of the feed: likes of comments, files and timeline items, comment changes,
 * timeline item changes and poll updates. Failed stands for a payload that could not be read.
 */
@Serializable
sealed class WebSocketResponse : WebSocketMessage() {

    /** The liked item: its id and its type name (TargetTypeEnum.fromTypeName). */
    @Serializable
    data class Target(val id: String, val typeName: String)

    /** The user who liked or unliked. */
    @Serializable
    data class Sender(val id: String)

    /** A like change: created is true for a new like, false for a removed one. */
    @Serializable
    data class LikeContent(
        val target: Target,
        val sender: Sender,
        val created: Boolean = false,
        val senderReaction: String? = null,
        val count: Int = 0,
        val allReactionsByCount: List<SocialReactionCount> = emptyList(),
    )

    /**
     * Each leaf holds nullable content with a null default, so a payload without content still
     * decodes and handlers must check for null.
     */
    @Serializable
    sealed class CommentLikeWebSocketResponse : WebSocketResponse() {
        @Serializable
        @SerialName("commentLike")
        data class LikeResponse(val content: LikeContent? = null) : CommentLikeWebSocketResponse()
    }

    /**
     * Serial names in this group differ in case (COMMENT_CREATED beside commentDeleted), and each
     * must match the payload's type exactly.
     */
    @Serializable
    sealed class CommentWebSocketResponse : WebSocketResponse() {
        @Serializable
        @SerialName("COMMENT_CREATED")
        data class Created(val content: CommentResponse? = null) : CommentWebSocketResponse()

        /** content is the id of the deleted comment. */
        @Serializable
        @SerialName("commentDeleted")
        data class Deleted(val content: String? = null) : CommentWebSocketResponse()

        /** content is the id of the reported comment. */
        @Serializable
        @SerialName("commentReported")
        data class Reported(val content: String? = null) : CommentWebSocketResponse()

        @Serializable
        @SerialName("commentUpdated")
        data class Updated(val content: CommentResponse? = null) : CommentWebSocketResponse()
    }

    /**
     * File likes carry the same LikeContent as comment and timeline likes; only the serial name
     * fileLike tells them apart.
     */
    @Serializable
    sealed class FileLikeWebSocketResponse : WebSocketResponse() {
        @Serializable
        @SerialName("fileLike")
        data class LikeResponse(val content: LikeContent? = null) : FileLikeWebSocketResponse()
    }

    /**
     * Holds all timeline item events. Created, shared and updated carry the whole item, deleted
     * and reported carry only its id, and timelineLike carries a LikeContent.
     */
    @Serializable
    sealed class TimelineLikeWebSocketResponse : WebSocketResponse() {
        @Serializable
        @SerialName("itemCreated")
        data class ItemCreated(val content: TimelineItemResponse? = null) : TimelineLikeWebSocketResponse()

        /** content is the id of the deleted item. */
        @Serializable
        @SerialName("itemDeleted")
        data class ItemDeletedResponse(val content: String? = null) : TimelineLikeWebSocketResponse()

        /** content is the id of the reported item. */
        @Serializable
        @SerialName("itemReported")
        data class ItemReportedResponse(val content: String? = null) : TimelineLikeWebSocketResponse()

        @Serializable
        @SerialName("itemShared")
        data class ItemShared(val content: TimelineItemResponse? = null) : TimelineLikeWebSocketResponse()

        /**
         * timelineLike shares LikeContent, whose count and allReactionsByCount default to 0 and an
         * empty list when missing.
         */
        @Serializable
        @SerialName("timelineLike")
        data class LikeResponse(val content: LikeContent? = null) : TimelineLikeWebSocketResponse()

        @Serializable
        @SerialName("itemUpdated")
        data class UpdatedResponse(val content: TimelineItemResponse? = null) : TimelineLikeWebSocketResponse()
    }

    /**
     * The pollAnswer payload is decoded as a whole TimelineItemResponse, the same shape as
     * itemUpdated.
     */
    @Serializable
    sealed class TimelinePollWebSocketResponse : WebSocketResponse() {
        /** content is the updated timeline item that holds the poll. */
        @Serializable
        @SerialName("pollAnswer")
        data class Updated(val content: TimelineItemResponse? = null) : TimelinePollWebSocketResponse()
    }

    /** A payload that was not a readable event. */
    @Serializable
    @SerialName("failed")
    data object Failed : WebSocketResponse()
}
