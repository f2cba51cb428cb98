/*
 * Serves as one mapping function whose behaviour is picked by the integer mode given at
 * construction, reading state and services from the news feed view model. Modes 0 to 2 turn a
 * cached item into like and comment permission flags, and mode 2 also posts loading and refreshing
 * states. Modes 3 and 4 take a target id string and work from the item held in the view model's
 * session state: mode 3 opens a comment topic subscription and mode 4 builds a paged comment list.
 * Mode 4 feeds its rows through a mode 5 mapper, which turns each joined comment row into a
 * comment item.
 */
package app.feed2

import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import app.coroutines.CommentWithBlog
import app.data.BlogInfo
import app.data.Contact
import app.data.NewsItem
import androidx.paging.PagedList
import app.persistence.dao.TimelineFlowProvider
import androidx.room.RoomSQLiteQuery
import app.camera.ViewUtils
import app.websocket.TopicKind
import app.websocket.WebSocketTopicSubscription
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CommentStateMapper(private val viewModel: NewsFeedViewModel, private val mode: Int) : Function1<Any?, Any?> {

    /**
     * Each branch casts p1 to the type it expects, so passing the wrong kind of value for the mode
     * throws a ClassCastException. Any mode other than 0 to 4 falls to the last branch.
     */
    override fun invoke(p1: Any?): Any? {

        when (mode) {
            0 -> {
                val permissions = (p1 as CachedItem).permissions
                // True only when the item's permissions exist, grant liking, and the stored
                // preferences also allow it. Null permissions give false.
                return permissions?.like == true && viewModel.sharedPrefsStorage.canLike()
            }
            1 -> {
                // The cast only rejects values that are not cached items. The answer depends on
                // the feature flag alone.
                p1 as CachedItem
                return viewModel.featureManager.isCommentOnCommentAvailable()
            }

            2 -> {
                val n1 = viewModel.loadingState
                val n2 = viewModel.refreshingState

                val a0 = p1 as CachedItem
                var result = false
                if (a0 is NewsItem) {
                    val commentsEnabled = a0.commentsEnabled
                    val response = a0.permissions
                    val commentsClosed = a0.commentsFrozen
                    if (commentsEnabled == true) {
                        n1.postValue(commentsClosed == true)
                        // Example: with enabled true, frozen true and comment permission true,
                        // this posts true to loadingState and false to refreshingState, yet the
                        // method still returns true below. A null frozen flag also posts false
                        // here, because only an explicit false passes.
                        n2.postValue((response?.comment == true) && commentsEnabled == true && commentsClosed == false)
                    } else {
                        n1.postValue(false)
                        n2.postValue(false)
                    }
                    // The return value ignores the frozen flag, so a frozen thread with comment
                    // permission still yields true.
                    if ((response?.comment == true) && commentsEnabled == true) {
                        result = true
                    }
                } else {
                    // Items that are not news items have no enabled or frozen flags. Only the
                    // comment permission counts here, and loadingState is left untouched.
                    n2.postValue(a0.permissions?.comment == true)
                    val permissions = a0.permissions
                    if (permissions != null) {
                        result = permissions.comment == true
                    }
                }
                return result
            }

            3 -> {
                val s = p1 as String
                var result: Any? = null
                // A blank id returns a fresh empty LiveData instead of subscribing.
                if (s.isBlank()) {
                    result = androidx.lifecycle.MutableLiveData<Any>()
                } else {
                    // The cast throws if the session state holds another type. A null value makes
                    // the method return null.
                    val a0 = viewModel.sessionState.value as CachedItem?
                    if (a0 != null) {
                        val id = a0.id
                        val targetType = a0.targetType
                        val commentSubscriptionToken = a0.commentSubscriptionToken
                        val c1 = a0.subscriptionDestination(viewModel.featureManager.isSocialReactionsEnabled())

                        // Starts observing the item's target in the view model's scope, alongside
                        // the socket subscription returned below. The coroutine is cancelled with
                        // that scope.
                        viewModel.viewModelScope.launch(
                            block = ObserveTargetCoroutine(commentSubscriptionToken, id, targetType, c1, viewModel, null) as suspend CoroutineScope.() -> Unit)

                        result = viewModel.webSocketSubscriptionManager.observeTopic(
                            WebSocketTopicSubscription(s, a0.targetType.value, a0.commentSubscriptionToken, TopicKind.COMMENT))
                    }
                }
                return result
            }

            4 -> {
                val s = p1 as String
                var result: Any? = null
                val a0 = viewModel.sessionState.value as CachedItem?

                if (a0 != null) {
                    val y0 = viewModel.commentDaoWrapper
                    val targetType = a0.targetType
                    val b = y0.commentDao
                    // Joins each comment to its sender, so a missing sender gives null sender
                    // columns, and lists the comments of one target newest first. The two
                    // placeholders take the target type name and the id.
                    val functionE = "SELECT comment.id AS comment_id, comment.targetId AS comment_targetId, comment.targetTypeName AS comment_targetTypeName, comment.senderId AS comment_senderId, comment.created AS comment_created, comment.modified AS comment_modified, comment.message AS comment_message, comment.edited AS comment_edited, comment.removed AS comment_removed, comment.isReported AS comment_isReported, comment.permissions AS comment_permissions, comment.subCommentCount AS comment_subCommentCount, comment.likeCountResponse AS comment_likeCountResponse,comment.subscriptionToken AS comment_subscriptionToken, comment.subscribedForNotifications AS comment_subscribedForNotifications, comment.translatedMessage AS comment_translatedMessage, comment.isTranslationDisplayed AS comment_isTranslationDisplayed, comment.isTranslatable AS comment_isTranslatable , sender.id AS sender_id, sender.slug AS sender_slug, sender.created AS sender_created, sender.modified AS sender_modified, sender.displayName AS sender_displayName, sender.displayNameInitials AS sender_displayNameInitials, sender.color AS sender_color, sender.senderIsPublic AS sender_senderIsPublic, sender.imageUrls AS sender_imageUrls, sender.typeName AS sender_typeName, sender.externalWorkspaceMember AS sender_externalWorkspaceMember FROM comment LEFT JOIN sender ON comment.senderId = sender.id WHERE comment.targetTypeName = ? AND comment.targetId = ? ORDER BY comment.created DESC"
                    // Acquires a query with two bind arguments. Bind indexes start at 1, matching
                    // the binds below.
                    val query = RoomSQLiteQuery.acquire(functionE, 2)

                    query.bindString(1, targetType.name)
                    query.bindString(2, s)

                    @Suppress("UNCHECKED_CAST")
                    val dataSourceFactory = TimelineFlowProvider(b, query, 0).map(
                        CommentStateMapper(viewModel, 5) as (Any) -> CommentItem)
                    // Pages hold 20 items. Because rows are ordered newest first, the item at the
                    // end is the oldest one loaded, and reaching it launches a check with the
                    // session item and the target id.
                    result = LivePagedListBuilder(dataSourceFactory, 20)
                        .setBoundaryCallback(object : PagedList.BoundaryCallback<CommentItem>() {
                            override fun onItemAtEndLoaded(itemAtEnd: CommentItem) {
                                val newsFeedViewModel = viewModel
                                newsFeedViewModel.launch {
                                    CommentCountChecker(itemAtEnd, a0, newsFeedViewModel, s).check(this)
                                }
                            }
                        })
                        .build()
                }
                return result
            }

            else -> {
                val d = p1 as CommentWithBlog

                val a1 = d.comment
                val s = a1.contactIds
                // A null id string yields no contacts. Each id with no stored contact becomes
                // Contact.EMPTY, so the list keeps one entry per id.
                val iterable: Iterable<String> = if (s != null) ViewUtils.splitIds(s) else emptyList()
                val list = iterable.map { s2 ->
                    viewModel.contactRepository.getContact(s2) ?: Contact.EMPTY
                }

                val e2 = a1.id
                val q0 = a1.subscriptionToken
                val c1 = a1.subscriptionDestination(viewModel.featureManager.isSocialReactionsEnabled())
                viewModel.viewModelScope.launch(
                    block = ObserveTargetCoroutine(q0, e2, TargetTypeEnum.COMMENT, c1, viewModel, null) as suspend CoroutineScope.() -> Unit)

                val b = d.sender
                // A comment without a joined sender gets BlogInfo.EMPTY, so CommentItem never
                // receives a null sender.
                val s1 = b ?: BlogInfo.EMPTY
                val c1List = d.attachments
                return CommentItem(a1, s1, list, c1List)
            }
        }
    }
}
