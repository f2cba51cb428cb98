package app.feed2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import app.attachments.AttachmentViewModel
import app.actions.FeatureAccess
import app.camera.FileSizeResolver
import app.camera.MixpanelManager
import app.camera.Uniquizer
import app.camera.ContactUtils
import app.comments.CommentableRepository
import app.comments.CommentsInteractor
import app.persistence.dao.ContactDao
import app.content.LikeRepository
import app.content.TranslationsRepository
import app.coroutines.AttachmentDaoWrapper
import app.coroutines.CommentDaoWrapper
import app.coroutines.TimelineRepository
import app.errors.ErrorHandler
import app.persistence.dao.FileDetailsDao
import app.persistence.dao.LikeCountDao
import app.reactions3.JitTranslationRepository
import app.reactions3.ReactionManager
import app.websocket.AttachmentManager
import app.websocket.UploadManager
import app.websocket.WebSocketSubscriptionManager
import app.websocket.WebSocketTopicSubscription
import app.data.FileUpload
import com.quaranix.messenger.android.io.model.receive.WebSocketMessage
import app.wiki.WikiAppRepository
import app.continuation.SessionStore
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.model.receive.CommentResponse
import app.model.response.SocialReaction
import kotlin.coroutines.CoroutineContext
import event.UiEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Exposes paged feed data keyed by the current session, plus like, comment and translation state;
 * coroutines launched through this scope run in its coroutine context.
 */
class NewsFeedViewModel(
    val errorHandler: ErrorHandler,
    uniqizer: Uniquizer,
    fileUploader: UploadManager,
    fileTransferManager: AttachmentManager,
    contactUtils: ContactUtils,
    private val dispatcher: CoroutineContext,
    val uiContext: CoroutineContext,
    val webSocketSubscriptionManager: WebSocketSubscriptionManager,
    val featureManager: FeatureAccess,
    val sharedPrefsStorage: SessionStore,
    val commentsInteractor: CommentsInteractor,
    val likesRepository: LikeRepository,
    val contactRepository: ContactDao,
    val attachmentDaoWrapper: AttachmentDaoWrapper,
    val commentDaoWrapper: CommentDaoWrapper,
    val timelineRepository: TimelineRepository,
    val newsDao: LikeCountDao,
    val wikiAppRepository: WikiAppRepository,
    val fileDetailsDao: FileDetailsDao,
    translationsRepository: TranslationsRepository,
    val mixpanelManager: MixpanelManager,
    val commentableRepository: CommentableRepository,
    fileHelper: FileSizeResolver,
    val jitTranslationRepository: JitTranslationRepository,
    val socialReactionsRepository: ReactionManager
) : AttachmentViewModel(uniqizer, fileUploader, attachmentDaoWrapper, dispatcher, translationsRepository, fileHelper),
    CoroutineScope {
    val observedItems = LinkedHashMap<WebSocketTopicSubscription, Observer<Any>>()
    val sessionState = MutableLiveData<CachedItem>().apply { value = CachedItem.EMPTY }
    /**
     * distinctUntilChanged stops an equal session value from tearing down and rebuilding the paged
     * source, which would reset scroll position and reload pages.
     */
    @Suppress("UNCHECKED_CAST")
    val comments: LiveData<PagedList<CommentItem>> =
        sessionState.distinctUntilChanged().switchMap { session ->
            CommentStateMapper(this, 4)(session.realTargetId) as LiveData<PagedList<CommentItem>>
        }
    val feedItemsLive: LiveData<PagedList<CommentItem>> = comments
    val feedCountLive: LiveData<Int> = comments.map { it.size }
    /**
     * Written by the comments screen and the comment permission mapping.
     */
    val loadingState = MutableLiveData<Boolean>(false)
    val refreshingState = MutableLiveData<Boolean>(false)
    /**
     * Starts true, so the error state is raised until the shown item's load ([fetchSender]) clears it.
     */
    val feedErrorState = MutableLiveData<Boolean>(true)
    val likeCountLive = MutableLiveData<Boolean>(false)
    /** The comment topic of the shown item: its comment events. */
    @Suppress("UNCHECKED_CAST")
    val commentCountLive: LiveData<Any?> =
        sessionState.map { it.id }.distinctUntilChanged().switchMap { id ->
            (CommentStateMapper(this, 3)(id) ?: MutableLiveData<Any?>()) as LiveData<Any?>
        }
    /** The files of the message being written, as the input box shows them. */
    val inputTextLive: LiveData<List<FileUpload>> = sendingState
    val snackbarState = MutableLiveData<Boolean>(false)
    /** One-time messages for the comments screen, handled once [snackbarState] turns true. */
    val uiEvents = MutableSharedFlow<UiEvent>()
    /** Whether the shown item has stored comments, as the check at the list's end finds. */
    val selectedItemLiveData = MutableLiveData<Boolean>()
    val errorLive = MutableLiveData<String>()
    /** Translates the comments on demand. */
    val translationService = jitTranslationRepository

    /**
     * Holds no value until first set, so observers receive nothing before the first post.
     */
    val pendingActions = MutableLiveData<WebSocketMessage>()
    val titleResId = getString(R.string.label_news)
    val subtitleResId = getString(R.string.label_news_info)

    /**
     * Removes every observer from its websocket topic before clearing the map; clearing first
     * would leave observers attached to the topics after the model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        for (key in observedItems.keys) {
            // Entries whose value is null have no observer to remove and are skipped.
            observedItems[key].takeIf { it != null }?.let {
                webSocketSubscriptionManager.observeTopic(key).removeObserver(it)
            }
        }
        observedItems.clear()
    }

    /**
     * Returns right away; the like sync runs in a coroutine on this scope, so callers must not
     * expect counts updated when this returns.
     */
    fun sendReaction(
        itemId: String,
        targetType: TargetTypeEnum,
        senderId: String,
        count: Int,
        liked: Boolean,
        action: String?,
        result: List<*>?
    ) {
        launch {
            syncLikeCount(this@NewsFeedViewModel, targetType, itemId, senderId, liked, action, count, result.orEmpty())
        }
    }

    /**
     * Likes the comment of [commentItem] for [senderId] when [like], else takes the like back; with
     * social reactions on, [reaction] (a like when null) is set or changed instead.
     */
    fun sendReaction(commentItem: CommentItem, reaction: String?, targetType: TargetTypeEnum, targetId: String, senderId: String, like: Boolean) {
        launch { SendReactionContinuation(this@NewsFeedViewModel, commentItem, reaction ?: "LIKE", targetType, targetId, senderId, like)() }
    }

    /** Deletes the comment [commentId] of the user on the server. */
    suspend fun hideComment(commentId: String) = CommentDeleter(this, commentId).delete(this)

    /** After a comment of the target was deleted, loads the target's comments again. */
    suspend fun onCommentDeleted(targetId: String?, targetType: TargetTypeEnum?) {
        if (targetId != null && targetType != null) commentsInteractor.loadSenders(targetType, sharedPrefsStorage.userId, listOf(targetId))
    }

    /**
     * Sends [message] as a comment on the shown item; [onSuccess] runs after a sent comment and
     * [onFreezeCommentIssue] after a refused one, both on the UI context.
     */
    fun sendComment(message: String, onSuccess: () -> Unit, onFreezeCommentIssue: () -> Unit) {
        launch { SendCommentContinuation(this@NewsFeedViewModel, message, onSuccess, onFreezeCommentIssue)() }
    }

    /**
     * Stores a comment's like state from a like event; the liked flag and reaction change only when
     * the current user sent the event.
     */
    suspend fun updateCommentLike(commentId: String, senderId: String, created: Boolean, senderReaction: String?, count: Int, reactions: List<SocialReaction>) = withContext(dispatcher) {
        LikeCountUpdateJob(this@NewsFeedViewModel, commentId, senderId, created, senderReaction, count, reactions).run()
    }

    /** Stores a comment that the comment topic reports created. */
    suspend fun addComment(comment: CommentResponse) = withContext(dispatcher) { commentDaoWrapper.replaceComments(listOf(comment)) }

    /** Stores the new state of a comment that the comment topic reports updated, with the permissions stored for it. */
    suspend fun replaceComment(comment: CommentResponse) = withContext(dispatcher) { CommentPermissionsJob(this@NewsFeedViewModel, comment, comment).run() }

    /** Marks a comment that the comment topic reports deleted as removed. */
    suspend fun removeComment(commentId: String) = withContext(dispatcher) { commentDaoWrapper.hideComment(commentId) }

    /** Marks a comment that the comment topic reports reported. */
    suspend fun markCommentReported(commentId: String) = withContext(dispatcher) { commentDaoWrapper.markReported(commentId) }

    /** After a comment arrived, loads the senders of the shown item, so that its author shows. */
    suspend fun handleCommentCreated() {
        sessionState.value?.let { fetchSender(it) }
    }

    /** Loads the senders of the shown item; the error state clears once it loaded and rises when it failed. */
    suspend fun fetchSender(item: CachedItem) = try {
        FetchSenderContinuation(this, item)()
        feedErrorState.postValue(false)
    } catch (e: Exception) {
        feedErrorState.postValue(true)
        errorHandler.handle(e)
    }
}
