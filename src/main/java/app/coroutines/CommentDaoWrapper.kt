package app.coroutines

import app.content.LikeCountDao
import androidx.room.util.performBlocking
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import com.quaranix.messenger.android.io.model.receive.CommentResponse

/**
 * Every shown call delegates to likeDao from the in-memory database.
 */
class CommentDaoWrapper(
    private val database: CoyoMemoryDatabase
) : LikeCountDao {
    val commentDao = database.getMemoryMessageDao()
    private val likeDao = database.getMemoryChannelDao()
    private val translationDao = database.getMemoryDraftDao()

    /**
     * This returns the Int from likeDao unchanged.
     */
    override fun updateLikeCount(id: String, likes: LikeCountResponse): Int =
        likeDao.updateLikeCount(id, likes)

    fun countForTarget(targetId: String): Int = likeDao.countForTarget(targetId)

    fun touchComment(commentId: String) {
        likeDao.touchComment(commentId)
    }

    fun getComment(commentId: String) = likeDao.getComment(commentId)

    fun countForTargetType(targetId: String, targetType: TargetTypeEnum): Int =
        likeDao.countForTargetType(targetId, targetType)

    /**
     * The list has no element type here. It is passed along with this wrapper inside b_2.
     */
    fun replaceComments(commentResponses: List<*>) {
        likeDao.upsertAll(commentResponses.map { (it as CommentResponse).toComment() })
    }

    fun updateTranslation(id: String, messageTranslated: String) {
        likeDao.updateTranslation(id, messageTranslated)
    }

    fun setFlag(id: String, flag: Boolean) {
        likeDao.setFlag(id, flag)
    }

    /** Marks the stored comment reported. */
    fun markReported(commentId: String) {
        likeDao.getComment(commentId)?.let { likeDao.update(it.copy(isReported = true)) }
    }

    /** Marks the stored comment removed, so the comment lists stop showing its content. */
    fun hideComment(commentId: String) {
        likeDao.getComment(commentId)?.let { likeDao.update(it.copy(removed = true)) }
    }
}
