/*
 * Sits between the comment API and the comment DAO wrapper. Fetches write the server's pages into
 * the comment table, and the observe methods hand out that table's flows, so screens see fetched
 * comments through the table, not through the calls' results. saveComments, updateComments and
 * fetchComment's read-back switch to the IO dispatcher, while the other loaders call the DAO
 * wrapper in the caller's context. Calls whose status matters to the caller return the raw
 * response.
 */
package app.comments

import app.content.Resource
import app.content.SuccessState
import app.coroutines.CommentDaoWrapper
import app.data.CommentEntity
import app.data.FileUpload
import app.errors.ErrorHandler
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.CommentResponse
import com.quaranix.messenger.android.io.model.receive.ContentResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.model.send.PostCommentRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Loads the comments of commentable items from the server into the comment table, which the
 * comment lists observe.
 */
class CommentsInteractor(
    private val api: CoyoApiInterface,
    private val commentDao: CommentDaoWrapper,
    val errorHandler: ErrorHandler,
) {
    /** The server API the comment calls go through. */
    val coyoApi: CoyoApiInterface
        get() = api

    /** The stored comment [commentId], again whenever the comment table changes (null while it isn't stored). */
    fun observeComment(commentId: String): Flow<CommentEntity?> = commentDao.observeComment(commentId)

    /** The stored comments on [targetId], oldest first, again whenever the comment table changes. */
    fun observeComments(targetId: String): Flow<List<CommentEntity>> = commentDao.observeComments(targetId)

    /**
     * Merges [comments] into the stored ones of their ids: the server's fields replace the stored ones, the
     * translation the user has shown stays; with [parentId] they are stored as that comment's replies.
     */
    suspend fun updateComments(comments: List<CommentResponse>, parentId: String? = null) =
        withContext(Dispatchers.IO) { commentDao.updateComments(comments, parentId) }

    /**
     * Stores the comment pages [firstPage] to [lastPage] of each target of [targets] (target id to its type), a
     * target's pages ending early at its last one. With [untilLastPage] the pages go on past [lastPage] to the
     * target's last; with [hideMissing], the stored comments of a target that the server no longer lists show as
     * removed once all its pages are read. Returns how many comments were stored.
     */
    suspend fun syncCommentPages(targets: Map<String, TargetTypeEnum>?, firstPage: Int, lastPage: Int,
                                 untilLastPage: Boolean, hideMissing: Boolean): Int {
        var stored = 0
        // A null map means no targets, and the result is 0.
        for ((targetId, targetType) in targets.orEmpty()) {
            // Ids of every comment the server listed for this target, gathered across pages for
            // the hide step.
            val listed = mutableSetOf<String>()
            var page = firstPage
            var complete = false
            // Runs while page ≤ lastPage, or without bound when untilLastPage is set, until the
            // last flag or a missing body stops it. For example, firstPage 0 and lastPage 1 on a
            // target with three pages reads pages 0 and 1 and leaves complete false.
            while (page <= lastPage || untilLastPage) {
                // A response without a body ends this target's paging without marking it complete,
                // so nothing is hidden for it.
                val comments = api.getComments(targetId, targetType.value, page).body() ?: break
                saveComments(comments.content)
                comments.content.mapTo(listed) { it.id }
                stored += comments.content.size
                page++
                if (comments.last) { complete = true; break }
            }
            // Unlisted stored comments are known to be gone only when paging began at page 0 and
            // reached the last page. A partial sweep would hide comments that sit on pages not
            // read.
            if (hideMissing && complete && firstPage == 0) withContext(Dispatchers.IO) {
                commentDao.commentIds(targetId).filterNot { it in listed }.forEach { commentDao.hideComment(it) }
            }
        }
        // The count covers all targets and pages.
        return stored
    }

    /** Stores the first page of comments (with their senders) of each of [targetIds]. */
    suspend fun loadSenders(targetType: TargetTypeEnum, senderId: String, targetIds: List<String>) {
        for (targetId in targetIds) {
            // One request for page 0 per id, in turn. A missing body stores an empty list.
            val comments = api.getComments(targetId, targetType.value, 0).body()?.content.orEmpty()
            commentDao.replaceComments(comments)
        }
    }

    /** Stores the first page of comments of each of [targetIds] in one call; the reply maps each id to its page and total. */
    suspend fun loadComments(targetType: TargetTypeEnum, senderId: String, targetIds: List<String>) =
        api.getCommentsOfTargets(targetType.value, senderId, targetIds).also { response ->
            response.body()?.values?.forEach { commentDao.replaceComments(it.content) }
        }

    /** Posts [message] with the uploaded [attachments] as a comment of [senderId] on the target. */
    suspend fun sendComment(targetType: TargetTypeEnum, senderId: String, targetId: String, message: String, attachments: List<FileUpload>) =
        api.postComment(PostCommentRequest(senderId, targetId, targetType.value, message, attachments.mapNotNull { it.serverUid }))

    /** Deletes the comment [commentId] on the server; once it is gone, the stored one shows as removed. */
    suspend fun deleteComment(commentId: String) = api.deleteComment(commentId).also { if (it.isSuccessful) commentDao.hideComment(commentId) }

    /** Stores [comments] (with their senders) in the comment table. */
    suspend fun saveComments(comments: List<CommentResponse>?) = withContext(Dispatchers.IO) { commentDao.replaceComments(comments.orEmpty()) }

    /** Fetches the comment [commentId] again, stores it and returns the stored row (null if the server has none). */
    suspend fun fetchComment(commentId: String?): CommentEntity? {
        // A null id is sent as an empty string. A response without a body returns null before
        // anything is stored.
        val comment = api.getSingleComment(commentId.orEmpty(), "*").body() ?: return null
        saveComments(listOf(comment))
        // The row is read back from the table, so the caller gets the comment as stored, not the
        // raw response.
        return withContext(Dispatchers.IO) { commentDao.getComment(comment.id) }
    }

    /** Stores the first page of comments of each of [contentIds] as [targetId] sees them; the answer maps each id to its page and total. */
    suspend fun fetchComments(targetType: TargetTypeEnum, targetId: String, contentIds: List<String>): Resource<Map<String, ContentResponse<CommentResponse>>> =
        SuccessState(loadComments(targetType, targetId, contentIds).body())

    /** Stores the page of comments of each of [targetIds] that follows the [count] already stored (20 a page). */
    suspend fun fetchComments(targetType: TargetTypeEnum, senderId: String, targetIds: List<String>, count: Int) {
        for (targetId in targetIds) {
            // The page index comes from the stored count at 20 per page. For example, count 45
            // gives 45 / 20 = 2, so page 2 (items 40 to 59) is fetched, and the 5 already held are
            // stored again.
            val comments = api.getComments(targetId, targetType.value, count / 20).body()?.content.orEmpty()
            commentDao.replaceComments(comments)
        }
    }
}
