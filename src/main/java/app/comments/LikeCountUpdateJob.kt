/*
 * Rebuilds a comment's like count from a like event and writes it to the comment store. The total
 * and the per-reaction tallies always come from the event, while the sender's liked flag and
 * reaction are merged with the stored ones.
 */
package app.comments

import timber.log.Timber
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.SocialReactionCount
import kotlinx.coroutines.CoroutineScope

class LikeCountUpdateJob(
    private val viewModel: SubCommentsViewModel,
    private val targetId: String,
    private val senderId: String,
    private val created: Boolean,
    private val senderReaction: String?,
    private val count: Int,
    private val likesByCount: List<SocialReactionCount>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val sharedPrefsStorage = viewModel.sharedPrefsStorage
        val commentDao = viewModel.commentDaoWrapper
        // This is null when the comment is not stored or has no like count. In that case
        // likedBySender falls back to false and senderReaction to null.
        val savedLikeCount = commentDao.getComment(targetId)?.likeCountResponse
        // The sender's own like state only comes from the event when the sender is the current user
        val updatedLikeCount = LikeCountResponse(
            count,
            if (sharedPrefsStorage.userId == senderId) created else savedLikeCount?.likedBySender ?: false,
            if (sharedPrefsStorage.userId == senderId) senderReaction else savedLikeCount?.senderReaction,
            likesByCount,
        )
        Timber.d("Latest comment like count vm2: $updatedLikeCount")
        commentDao.updateLikeCount(targetId, updatedLikeCount)
    }
}
