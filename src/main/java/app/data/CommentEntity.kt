/*
 * Holds a stored comment or sub-comment with its moderation, translation and subscription state,
 * plus an EMPTY comment for screens to start from.
 */
package app.data

import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum

/** A comment (or sub-comment, with its parentId) on a target (table comment). */
data class CommentEntity(
    val id: String,
    val targetId: String?,
    val targetType: TargetTypeEnum?,
    val senderId: String?,
    val created: Long,
    val modified: Long,
    val message: String?,
    val edited: Boolean?,
    val removed: Boolean,
    val isReported: Boolean?,
    val permissions: PermissionsResponse?,
    val subCommentCount: Int?,
    val likeCountResponse: LikeCountResponse?,
    val subscriptionToken: String?,
    val parentId: String?,
    val isSubscribedForNotifications: Boolean,
    val translatedMessage: String?,
    val isTranslationDisplayed: Boolean,
    val isTranslatable: Boolean,
) {
    /** The comma-separated ids of the contacts the comment names; the comment table stores none. */
    val contactIds: String?
        get() = null

    /**
     * EMPTY has a blank id and zero timestamps, its removed, subscription and translation flags
     * are false, and every nullable field is null.
     */
    companion object {
        /** No comment yet: the value a screen starts with. */
        @JvmField
        val EMPTY = CommentEntity("", null, null, null, 0, 0, null, null, false, null, null, null, null, null, null, false, null, false, false)
    }
}
