/*
 * Writes a new like summary for a target, with count and users taken from the arguments. The
 * sender fields come from the arguments only when the stored user id equals userId; otherwise the
 * values already stored for the target are kept.
 */
package app.feed2

import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import app.model.response.SocialReaction
import app.continuation.getUserId

class LikeCountUpdateJob(
    private val viewModel: NewsFeedViewModel,
    private val targetId: String,
    private val userId: String,
    private val liked: Boolean,
    private val reaction: String?,
    private val count: Int,
    private val users: List<SocialReaction>,
) {

    suspend fun run() {
        val storage = viewModel.sharedPrefsStorage

        val dao = viewModel.commentDaoWrapper
        val existingSummary = dao.getLikesSummary(targetId)

        // For another user's update with no stored summary, likedBySender becomes false and
        // senderReaction null.
        val likedBySender = if (storage.getUserId() == userId) liked
        else existingSummary?.likedBySender ?: false

        val senderReaction = if (storage.getUserId() == userId) reaction
        else existingSummary?.senderReaction

        dao.updateLikeCount(targetId,
            LikeCountResponse(
                count,
                likedBySender,
                senderReaction,
                users
            )
        )
    }
}
