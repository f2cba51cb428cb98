package app.coroutines

import app.content.LikeCountDao
import androidx.room.util.performBlocking
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import androidx.paging.DataSource
import androidx.room.RoomSQLiteQuery
import app.persistence.dao.TimelineFlowProvider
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

    fun observeComment(commentId: String) = likeDao.observeComment(commentId)

    fun observeComments(targetId: String) = likeDao.observeComments(targetId)

    fun commentIds(targetId: String) = likeDao.commentIds(targetId)

    /** The stored comment [commentId]; it must be stored (as [findComment]). */
    fun findById(commentId: String) = findComment(commentId)

    /** Stores [comments] with their authors (as [replaceComments]). */
    fun saveComments(comments: List<CommentResponse>) = replaceComments(comments)

    /** Stores [comments], new or over the stored rows of their ids, with their authors (as [replaceComments]). */
    fun insertComments(comments: List<CommentResponse>) = replaceComments(comments)

    /**
     * Writes [comments] over the stored rows of their ids, keeping the translation each row has; with [parentId],
     * as that comment's replies.
     */
    fun updateComments(comments: List<CommentResponse>, parentId: String? = null) {
        likeDao.upsertAll(comments.map { response ->
            val row = response.toComment().let { if (parentId == null) it else it.copy(parentId = parentId) }
            likeDao.getComment(row.id)?.let { stored ->
                row.copy(translatedMessage = stored.translatedMessage, isTranslationDisplayed = stored.isTranslationDisplayed,
                    isTranslatable = stored.isTranslatable)
            } ?: row
        })
        database.getMemoryArticleDao().upsertAll(comments.mapNotNull { it.author?.toSender() })
    }

    /** The stored like state of the comment [targetId], null if it isn't stored. */
    fun getLikesSummary(targetId: String) = likeDao.getComment(targetId)?.likeCountResponse

    /** The stored comment [commentId]; it must be stored. */
    fun findComment(commentId: String) = likeDao.getComment(commentId)!!

    fun countForTargetType(targetId: String, targetType: TargetTypeEnum): Int =
        likeDao.countForTargetType(targetId, targetType)

    /**
     * The list has no element type here. It is passed along with this wrapper inside b_2.
     */
    fun replaceComments(commentResponses: List<*>) {
        likeDao.upsertAll(commentResponses.map { (it as CommentResponse).toComment() })
        // The authors go to table sender, which the comment lists join for the name.
        database.getMemoryArticleDao().upsertAll(commentResponses.mapNotNull { (it as CommentResponse).author?.toSender() })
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

    /** The replies of the comment [commentId], oldest first, with their senders (the sub-comment list). */
    fun getComments(commentId: String, targetId: String?, targetType: TargetTypeEnum?, commentTarget: TargetTypeEnum): DataSource.Factory<Int, CommentWithBlog> =
        commentsWhere("comment.targetId = ? ORDER BY comment.created ASC", commentId)

    /** The comment [commentId] itself, with its sender (shown above its replies). */
    fun getCommentAndParent(commentId: String, targetId: String?, targetType: TargetTypeEnum?, commentTarget: TargetTypeEnum): DataSource.Factory<Int, CommentWithBlog> =
        commentsWhere("comment.id = ?", commentId)

    @Suppress("UNCHECKED_CAST")
    private fun commentsWhere(condition: String, id: String): DataSource.Factory<Int, CommentWithBlog> {
        val query = RoomSQLiteQuery.acquire("$COMMENT_COLUMNS WHERE $condition", 1)
        query.bindString(1, id)
        return TimelineFlowProvider(commentDao, query, 0) as DataSource.Factory<Int, CommentWithBlog>
    }

    /** Marks the stored comment removed, so the comment lists stop showing its content. */
    fun hideComment(commentId: String) {
        likeDao.getComment(commentId)?.let { likeDao.update(it.copy(removed = true)) }
    }
}

/** The comment rows with their senders, in the columns that the comment lists' queries read. */
private const val COMMENT_COLUMNS = "SELECT comment.id AS comment_id, comment.targetId AS comment_targetId, comment.targetTypeName AS comment_targetTypeName, comment.senderId AS comment_senderId, comment.created AS comment_created, comment.modified AS comment_modified, comment.message AS comment_message, comment.edited AS comment_edited, comment.removed AS comment_removed, comment.isReported AS comment_isReported, comment.permissions AS comment_permissions, comment.subCommentCount AS comment_subCommentCount, comment.likeCountResponse AS comment_likeCountResponse,comment.subscriptionToken AS comment_subscriptionToken, comment.subscribedForNotifications AS comment_subscribedForNotifications, comment.translatedMessage AS comment_translatedMessage, comment.isTranslationDisplayed AS comment_isTranslationDisplayed, comment.isTranslatable AS comment_isTranslatable , sender.id AS sender_id, sender.slug AS sender_slug, sender.created AS sender_created, sender.modified AS sender_modified, sender.displayName AS sender_displayName, sender.displayNameInitials AS sender_displayNameInitials, sender.color AS sender_color, sender.senderIsPublic AS sender_senderIsPublic, sender.imageUrls AS sender_imageUrls, sender.typeName AS sender_typeName, sender.externalWorkspaceMember AS sender_externalWorkspaceMember FROM comment LEFT JOIN sender ON comment.senderId = sender.id"
