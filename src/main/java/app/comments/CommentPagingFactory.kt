/*
 * Wires paging for a sub-comments screen through one function object whose behavior depends on
 * kind. Kind 0 maps a cached item to its id, and kind 1 maps an id to a websocket topic. Kinds 2
 * and 3 map an id to a paged list from the local comment store, converting each row through a
 * second instance of kind 5 or 4. When the last loaded row is reached, ItemAtEndCallback decides
 * whether to fetch more from the server.
 */
package app.comments

import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import app.coroutines.CommentWithBlog
import app.data.BlogInfo
import app.data.Contact
import app.feed2.CachedItem
import app.feed2.subscriptionDestination
import app.feed2.CommentItem
import app.websocket.TopicKind
import app.websocket.WebSocketTopicSubscription
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import kotlinx.coroutines.launch
import app.camera.ViewUtils

// The kind selects which of the view model's comment functions this instance performs.
class CommentPagingFactory(
    private val viewModel: SubCommentsViewModel,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        val viewModel = this.viewModel

        return when (kind) {
            0 -> {
                // Sender loading is launched on the view model and not awaited, so the id is
                // returned before any senders arrive.
                val item = p0 as CachedItem
                viewModel.launch {
                    viewModel.commentsInteractor.loadSenders(
                        item.targetType,
                        viewModel.sharedPrefsStorage.userId,
                        targetIds = listOf(item.id),
                    )
                }
                item.id
            }
            1 -> {
                val itemId = p0 as String

                // A blank id yields a LiveData that is never given a value, and neither
                // postComment nor a topic observation happens.
                if (itemId.isBlank()) {
                    MutableLiveData<Any>()
                } else {
                    // With no cached item in state, this returns null instead of a LiveData.
                    val item = viewModel.commentsState.value as CachedItem? ?: return null
                    viewModel.postComment(
                        item.id,
                        item.commentSubscriptionToken,
                        item.subscriptionDestination(viewModel.featureManager.isSocialReactionsEnabled())
                    )
                    viewModel.webSocketSubscriptionManager
                        .observeTopic(WebSocketTopicSubscription(itemId, item.targetType.value, item.commentSubscriptionToken, TopicKind.COMMENT))
                }
            }
            2 -> {
                val itemId = p0 as String
                val item = viewModel.commentsState.value as CachedItem?
                val dao = viewModel.commentDaoWrapper
                val comments = dao.getComments(
                    commentId = itemId,
                    targetId = item?.realTargetId,
                    targetType = item?.targetType,
                    commentTarget = TargetTypeEnum.COMMENT,
                )
                // The cast only retypes this instance for map; each row still reaches invoke as
                // Any? and is cast back to CommentWithBlog there.
                @Suppress("UNCHECKED_CAST")
                val dataSourceFactory = comments.map(CommentPagingFactory(viewModel, 5) as (CommentWithBlog) -> CommentItem)
                // Pages hold 20 items, and boundary kind 0 fetches from the server only once at
                // least 20 comments are stored for this id.
                LivePagedListBuilder(dataSourceFactory, 20)
                    .setBoundaryCallback(ItemAtEndCallback(viewModel, item, itemId, 0))
                    .build()
            }
            3 -> {
                val itemId = p0 as String
                val item = viewModel.commentsState.value as CachedItem?
                val dao = viewModel.commentDaoWrapper
                val comments = dao.getCommentAndParent(
                    commentId = itemId,
                    targetId = item?.realTargetId,
                    targetType = item?.targetType,
                    commentTarget = TargetTypeEnum.COMMENT,
                )
                // Same wiring as kind 2, but over the comment and its parent, with row kind 4 and
                // boundary kind 1.
                @Suppress("UNCHECKED_CAST")
                val dataSourceFactory = comments.map(CommentPagingFactory(viewModel, 4) as (CommentWithBlog) -> CommentItem)
                LivePagedListBuilder(dataSourceFactory, 20)
                    .setBoundaryCallback(ItemAtEndCallback(viewModel, item, itemId, 1))
                    .build()
            }
            4 -> {
                val record = p0 as CommentWithBlog
                val comment = record.comment
                // A null contactIds gives an empty list; an id with no known contact becomes
                // Contact.EMPTY, so the list keeps one entry per id.
                val mentionedContacts = comment.contactIds?.let { ViewUtils.splitIds(it) }?.map {
                    viewModel.contactRepository.getContact(it) ?: Contact.EMPTY
                }.orEmpty()
                // postComment runs for every row as it is mapped, not once per list, so a page of
                // 20 rows makes 20 calls.
                viewModel.postComment(comment.id, comment.subscriptionToken, comment.subscriptionDestination(viewModel.featureManager.isSocialReactionsEnabled()))
                CommentItem(comment, record.sender ?: BlogInfo.EMPTY, mentionedContacts, record.attachments)
            }
            else -> {
                val record = p0 as CommentWithBlog
                val comment = record.comment
                val mentionedContacts = comment.contactIds?.let { ViewUtils.splitIds(it) }?.map {
                    viewModel.contactRepository.getContact(it) ?: Contact.EMPTY
                }.orEmpty()
                viewModel.postComment(comment.id, comment.subscriptionToken, comment.subscriptionDestination(viewModel.featureManager.isSocialReactionsEnabled()))
                CommentItem(comment, record.sender ?: BlogInfo.EMPTY, mentionedContacts, record.attachments)
            }
        }
    }
}
