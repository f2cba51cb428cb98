package app.comments

import app.coroutines.CommentDaoWrapper
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum

/**
 * Loads the comments of commentable items from the server into the comment table, which the
 * comment lists observe.
 */
class CommentsInteractor(
    private val api: CoyoApiInterface,
    private val commentDao: CommentDaoWrapper,
) {
    /** Stores the first page of comments (with their senders) of each of [targetIds]. */
    suspend fun loadSenders(targetType: TargetTypeEnum, senderId: String, targetIds: List<String>) {
        for (targetId in targetIds) {
            val comments = api.getComments(targetId, targetType.value, 0).body()?.content.orEmpty()
            commentDao.replaceComments(comments)
        }
    }
}
