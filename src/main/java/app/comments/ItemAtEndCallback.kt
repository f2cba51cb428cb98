/*
 * Handles the moment a paged comment list reaches its last loaded row. It counts the comments
 * stored locally under the given id, and when there are at least 20 it asks the interactor to
 * fetch comments for that id, passing the count. The work runs in a coroutine launched on the view
 * model, so the callback returns before the count or fetch finishes.
 */
package app.comments

import androidx.paging.PagedList
import app.feed2.CachedItem
import app.feed2.CommentItem
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ItemAtEndCallback(
    private val viewModel: CoroutineScope,
    private val item: CachedItem?,
    private val itemId: String,
    private val kind: Int,
) : PagedList.BoundaryCallback<CommentItem>() {
    /**
     * Kinds 0 and 1 expect a SubCommentsViewModel; a mismatch fails the cast.
     */
    override fun onItemAtEndLoaded(itemAtEnd: CommentItem) {
        // Kinds 0 and 1 take the same steps; any other kind leaves the event unhandled.
        when (kind) {
            0 -> {
                val subCommentsViewModel = viewModel as SubCommentsViewModel
                subCommentsViewModel.launch {
                    val commentCount = subCommentsViewModel.commentDaoWrapper.countForTargetType(itemId, TargetTypeEnum.COMMENT)
                    // For example, 20 stored comments trigger a fetch with count 20, while 19
                    // trigger none.
                    if (commentCount >= 20) {
                        subCommentsViewModel.commentsInteractor.fetchComments(
                            TargetTypeEnum.COMMENT,
                            subCommentsViewModel.sharedPrefsStorage.userId,
                            targetIds = listOf(itemId),
                            count = commentCount,
                        )
                    }
                }
            }
            1 -> {
                val subCommentsViewModel = viewModel as SubCommentsViewModel
                subCommentsViewModel.launch {
                    val commentCount = subCommentsViewModel.commentDaoWrapper.countForTargetType(itemId, TargetTypeEnum.COMMENT)
                    if (commentCount >= 20) {
                        subCommentsViewModel.commentsInteractor.fetchComments(
                            TargetTypeEnum.COMMENT,
                            subCommentsViewModel.sharedPrefsStorage.userId,
                            targetIds = listOf(itemId),
                            count = commentCount,
                        )
                    }
                }
            }
        }
    }
}
