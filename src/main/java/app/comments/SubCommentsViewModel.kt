/*
 * Holds the state of the replies screen for one comment: LiveData for the comment, its paged
 * replies and derived flags, plus input, loading and error state. Work runs as coroutine jobs
 * started with launch, and several of those jobs read the DAO wrappers and repositories exposed
 * here. Like counts stay current through websocket topic observers, registered once per
 * subscription and kept in a map. onCleared removes these observers from the subscription manager,
 * so none of them outlives the view model.
 */
package app.comments

import app.errors.ErrorHandler
import app.persistence.dao.ContactDao
import app.attachments.AttachmentViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.actions.FeatureAccess
import app.camera.ContactUtils
import app.camera.FileSizeResolver
import app.camera.MixpanelManager
import app.camera.Uniquizer
import app.content.LikeRepository
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.coroutines.AttachmentDaoWrapper
import app.coroutines.CommentDaoWrapper
import app.data.CommentEntity
import app.feed2.CachedItem
import app.feed2.CommentItem
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse
import app.reactions3.JitTranslationRepository
import app.reactions3.ReactionManager
import app.websocket.TopicDestination
import app.websocket.UploadManager
import app.websocket.WebSocketSubscriptionManager
import app.websocket.WebSocketTopicSubscription
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

class SubCommentsViewModel(
    val commentId: String,
    expanded: Boolean,
    loading: Boolean,
    val errorHandler: ErrorHandler,
    uniqizer: Uniquizer,
    fileUploader: UploadManager,
    contactUtils: ContactUtils,
    dispatcher: CoroutineContext,
    val uiContext: CoroutineContext,
    val webSocketSubscriptionManager: WebSocketSubscriptionManager,
    val featureManager: FeatureAccess,
    val sharedPrefsStorage: SessionStore,
    val commentsInteractor: CommentsInteractor,
    val likesRepository: LikeRepository,
    val contactRepository: ContactDao,
    val mixpanelManager: MixpanelManager,
    val attachmentDaoWrapper: AttachmentDaoWrapper,
    val commentDaoWrapper: CommentDaoWrapper,
    translationsRepository: TranslationsRepository,
    fileHelper: FileSizeResolver,
    val jitTranslationRepository: JitTranslationRepository,
    val socialReactionsRepository: ReactionManager,
) : AttachmentViewModel(
    uniqizer,
    fileUploader,
    attachmentDaoWrapper,
    dispatcher,
    translationsRepository,
    fileHelper
) {
    /**
     * The comment whose replies show, as a commentable target; starts at CachedItem.EMPTY rather
     * than null, so downstream mappings always get a value before loading finishes.
     */
    val commentsState = MutableLiveData<CachedItem>(CachedItem.EMPTY)

    /**
     * CommentPagingFactory mode 0 rebuilds the page only when commentsState receives a different
     * item.
     */
    val commentsPage = commentsState.distinctUntilChanged().map(CommentPagingFactory(this, 0))

    /**
     * Maps each topic subscription to its registered observer, so that duplicates are skipped and
     * onCleared can remove each one.
     */
    private val subscriptions = LinkedHashMap<WebSocketTopicSubscription, Observer<Any>>()

    val expandedState = MutableLiveData(expanded)
    val loadingState = MutableLiveData(loading)
    val errorState = MutableLiveData<String>()

    init {
        // This runs before the properties declared below are initialized, since Kotlin runs
        // property initializers and init blocks in declaration order.
        launch(block = InitialLoadJob(this))
    }

    /**
     * Each flag switches to the LiveData that CommentPagingFactory builds for the current page,
     * using modes 3, 2 and 1. The cast lets the factory act as a switchMap function.
     */
    val hasCommentsLiveData = commentsPage.distinctUntilChanged().switchMap(CommentPagingFactory(this, 3) as (Any?) -> LiveData<Any?>?)
    val hasLikesLiveData = commentsPage.distinctUntilChanged().switchMap(CommentPagingFactory(this, 2) as (Any?) -> LiveData<Any?>?)
    val hasReactionsLiveData = commentsPage.distinctUntilChanged().switchMap(CommentPagingFactory(this, 1) as (Any?) -> LiveData<Any?>?)

    val toastEvents = MutableLiveData<String>()

    val errorMessage = getString(2131952602)

    val deleteMessage = getString(2131952683)

    override fun onCleared() {
        super.onCleared()
        subscriptions.forEach {
            // Observers added with observeForever stay until they are removed, so each one is
            // detached here to end updates once the view model is cleared.
            webSocketSubscriptionManager.observeTopic(it.key).removeObserver(it.value)
        }
        subscriptions.clear()
    }

    /**
     * Observes the like topic of the comment [id] (once per subscription), so that its like count
     * follows the websocket's like events.
     */
    fun postComment(id: String, commentSubscriptionToken: String?, subscriptionDestination: TopicDestination) {
        // A null or blank token subscribes to nothing.
        if (commentSubscriptionToken.isNullOrBlank()) return
        val subscription = WebSocketTopicSubscription(id, TargetTypeEnum.COMMENT.value, commentSubscriptionToken, subscriptionDestination)
        // A later call with an equal subscription key returns here, so each topic gets only one
        // observer.
        if (subscriptions.containsKey(subscription)) return
        // Events that are not like responses, or that have no content, are ignored; the rest
        // update the stored like count.
        val observer = Observer<Any> { event ->
            val content = (event as? WebSocketResponse.CommentLikeWebSocketResponse.LikeResponse)?.content ?: return@Observer
            launch(block = LikeCountUpdateJob(this, content.target.id, content.sender.id, content.created, content.senderReaction, content.count, content.allReactionsByCount))
        }
        webSocketSubscriptionManager.observeTopic(subscription).observeForever(observer)
        // Recorded after registration so that onCleared can detach it.
        subscriptions[subscription] = observer
    }

    /** The comment settings the screen reads (whether replies may be replied to). */
    val settings = featureManager

    /** Links that the screen opens. */
    val uiEvents = MutableLiveData<String>()

    /** The text being written. */
    val inputText = MutableLiveData<String>()

    /**
     * Posts [message] as a reply to the comment, with the uploaded files; the input clears once it
     * is stored, and the stored reply shows (commentLikeCountRefresh).
     */
    fun postComment(message: String) = launch {
        // Only attachments whose upload has finished are sent; the others in sendingState are left
        // out.
        val uploads = sendingState.value.orEmpty().filter { it.uploadState == com.quaranix.messenger.android.io.model.UploadState.UPLOADED }
        try {
            val response = commentsInteractor.sendComment(TargetTypeEnum.COMMENT, sharedPrefsStorage.userId, commentId, message, uploads)
            // Attachments and input clear only on a successful response; a failed response leaves
            // them in place, and exceptions go to errorHandler.
            if (response.isSuccessful) {
                clearAttachments()
                inputText.postValue("")
                // A null body skips the refresh.
                response.body()?.let { commentLikeCountRefresh(this@SubCommentsViewModel, it) }
            }
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
    }

    /** Shows or hides the translation of a reply. */
    fun translateComment(commentItem: CommentItem) = launch(block = TranslateCommentJob(commentItem, this))

    /** Deletes the comment [commentId] of the user. */
    fun deleteComment(commentId: String) = launch { deleteCommentTask(this@SubCommentsViewModel, commentId) }

    /** Likes a reply when [like], else takes the like of [senderId] back. */
    fun likeComment(targetType: TargetTypeEnum, targetId: String, senderId: String, like: Boolean, commentItem: CommentItem, errorMessage: String?) = launch {
        try {
            // Only the undo call passes errorMessage; failures from either call go to
            // errorHandler.
            if (like) likesRepository.likeItem(targetType, targetId, senderId) else likesRepository.dislikeItem(targetType, targetId, senderId, errorMessage)
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
    }

}
