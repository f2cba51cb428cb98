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
import app.reactions3.JitTranslationRepository
import app.reactions3.ReactionManager
import app.websocket.TopicDestination
import app.websocket.UploadManager
import app.websocket.WebSocketSubscriptionManager
import app.websocket.WebSocketTopicSubscription
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

/**
 * Holds the state of one comment and its replies, and keeps the websocket observers it registers
 * until the view model is cleared.
 */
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
     * Starts at CommentEntity.EMPTY rather than null, so downstream mappings always get a value
     * before loading finishes.
     */
    val commentsState = MutableLiveData<CommentEntity>(CommentEntity.EMPTY)

    /**
     * distinctUntilChanged stops an equal entity from rebuilding the page.
     */
    val commentsPage = commentsState.distinctUntilChanged().map(CommentPagingFactory(this, 0))

    /**
     * A LinkedHashMap keeps the order in which topics were added, and onCleared removes the
     * observers in that same order.
     */
    private val subscriptions = LinkedHashMap<WebSocketTopicSubscription, Observer<Any>>()

    val expandedState = MutableLiveData(expanded)
    val loadingState = MutableLiveData(loading)
    val errorState = MutableLiveData<String>()

    /**
     * The initial load runs during construction, so it can see only the properties declared above
     * this block.
     */
    init {
        launch(block = InitialLoadJob(this))
    }

    /**
     * These three are declared after init, so they are set up after the initial load has been
     * launched.
     */
    val hasCommentsLiveData = commentsPage.distinctUntilChanged().switchMap(CommentPagingFactory(this, 1) as (Any?) -> LiveData<Any?>?)
    val hasLikesLiveData = commentsPage.distinctUntilChanged().switchMap(CommentPagingFactory(this, 2) as (Any?) -> LiveData<Any?>?)
    val hasReactionsLiveData = commentsPage.distinctUntilChanged().switchMap(CommentPagingFactory(this, 3) as (Any?) -> LiveData<Any?>?)

    val toastEvents = MutableLiveData<String>()

    val errorMessage = getString(2131952602)

    val deleteMessage = getString(2131952683)

    /**
     * Each observer is removed from the same topic LiveData it was added to. Without this the
     * manager would keep a reference to the cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        subscriptions.forEach {
            webSocketSubscriptionManager.observeTopic(it.key).removeObserver(it.value)
        }
        subscriptions.clear()
    }

    /**
     * Posts the reply as a COMMENT target under parentId, on viewModelScope so it is cancelled
     * when the view model is cleared.
     */
    fun postComment(text: String, parentId: String, destination: TopicDestination) {
        val targetType = TargetTypeEnum.COMMENT
        viewModelScope.launch(block = ChannelGroupDetailsViewModel(parentId, text, targetType, destination, this))
    }

}
