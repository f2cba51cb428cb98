/*
 * Holds the state behind one sender's timeline screen. It decides whose timeline to show from the
 * saved state, pages that sender's items out of the local database, and keeps web-socket topic
 * observers so they can be detached later. Coroutines launched through this object's own scope
 * join viewModelJob, which onCleared() cancels and replaces, while one observer task runs in
 * viewModelScope instead. Properties initialise in declaration order, so the sender fields exist
 * before the init block binds senderId into the query. loadTimeline() starts the loads, and
 * removePersonalSubscription() and onCleared() undo the personal feed's subscription.
 */
package app.reactions2

import android.content.res.Resources
import app.callbacks.ViewModelCallback
import app.camera.EventSource as LiveEvent
import app.camera.MixpanelManager
import app.camera.WelcomeMessageTranslationHelper
import app.contacts.ContactsInteractor as ContactRepository
import app.content.AnalyticsRepository as AnalyticsEventRepository
import app.content.InvalidationTracker
import app.content.LikeRepository
import app.content.TranslationsRepository
import app.actions.BaseViewModel
import app.actions.FeatureAccess as FeatureManager
import app.coroutines.TimelineRepository
import app.errors.ErrorHandler as ViewModelErrorHandler
import app.executor.TaskExecutors
import app.factories.SourceFactoryProvider
import app.feed2.FeedType
import app.interactor.TimelineInteractor
import app.paging.DispatchingSourceFactory
import app.paging.PageConfigBuilder
import app.paging.PagedListData
import app.persistence.dao.DaoQueryFactory as TimelineDataSourceFactory
import app.continuation.SessionStore as SharedPrefsStorage
import app.reactions3.ReactionManager as SocialReactionsRepository
import io.reactivex.disposables.CompositeDisposable
import androidx.room.RoomSQLiteQuery
import app.time.DateFormats
import app.websocket.ItemTransform
import app.websocket.TopicKind
import app.websocket.WebSocketSubscriptionManager
import app.websocket.WebSocketTopicSubscription
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.extensions.topicKey

class TimelineViewModel(
    val timelineInteractor: TimelineInteractor,
    val featureManager: FeatureManager,
    val viewModelErrorHandler: ViewModelErrorHandler,
    val contactRepository: ContactRepository,
    val analyticsEventRepository: AnalyticsEventRepository,
    val timelineRepository: TimelineRepository,
    val sharedPrefsStorage: SharedPrefsStorage,
    val coroutineCtx: CoroutineContext,
    val likesRepository: LikeRepository,
    val webSocketSubscriptionManager: WebSocketSubscriptionManager,
    val invalidationTracker: InvalidationTracker,
    resources: Resources,
    translationsRepository: TranslationsRepository,
    savedStateHandle: androidx.lifecycle.SavedStateHandle,
    val mixpanelManager: MixpanelManager,
    val socialReactionsRepository: SocialReactionsRepository,
    val welcomeMessageTranslationHelper: WelcomeMessageTranslationHelper
) : BaseViewModel(translationsRepository), CoroutineScope {

    // Without an explicit sender the timeline belongs to the current user
    val senderId: String = savedStateHandle.get<String>("senderId") ?: sharedPrefsStorage.userId
    /**
     * Without a name in the saved state, a translated default label is used.
     */
    val senderName: String = savedStateHandle.get<String>("senderName") ?: resources.getString(2131952832)
    /**
     * The key's presence is tested, not senderId's final value. A timeline opened without a
     * senderId is therefore "personal" even though senderId then equals the stored user id.
     */
    val senderKind: String = if (savedStateHandle.get<Any>("senderId") != null) {
        "sender"
    } else {
        "personal"
    }
    val feedType: FeedType = savedStateHandle.get<FeedType>("feedType") ?: FeedType.PERSONAL_TIMELINE

    val timelineState = androidx.lifecycle.MutableLiveData<Any?>()
    val subscriptionGroup = CompositeDisposable()

    // Coroutine management
    var viewModelJob: CompletableJob = Job()

    val itemCache = LinkedHashMap<Any?, Any?>()
    val timestampFormat: String = DateFormats.formatPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    val mutableTimelineStateFlow = MutableStateFlow<Any?>(null)
    val timelineStateFlow = mutableTimelineStateFlow

    // Paged list of the sender's timeline items, read from the local database
    val timelinePager: PagedListData

    init {
        // Started in this object's own scope, so it joins viewModelJob and is cancelled by
        // onCleared(). The observe task on the next line is tied to viewModelScope.
        launch(block = TimelineStartTask(this, null))
        viewModelScope.launch(block = TimelineObserveTask(this, null))

        val configBuilder = PageConfigBuilder()
        // The first load and each later page hold 8 items, and a prefetch distance of 2 asks for
        // more when the reader is within 2 items of the loaded edge.
        configBuilder.initialLoadSize = 8
        configBuilder.setPageSize(8)
        configBuilder.prefetchDistance = 2
        val config = configBuilder.build()

        val timelineDao = timelineRepository.timelineItemDao
        // Rows come back in ascending internalId order. The single placeholder, bound on the next
        // line, limits them to this sender.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM timelineItems WHERE timelineSenderId = ? ORDER BY internalId ASC", 1)
        query.bindString(1, senderId)
        // Each row goes through both mappers in order: reaction entries first, then the item
        // transform bound to this view model.
        val dataSourceFactory = TimelineDataSourceFactory(10, timelineDao, query)
            .map(ItemReactionEntryMapper())
            .map(ItemTransform(this, 28))

        // The pager runs in GlobalScope, so its loads are not cancelled by viewModelJob in onCleared().
        val scope = GlobalScope
        // Pages are fetched on the I/O executor and delivered on the main-thread executor.
        val fetchDispatcher = TaskExecutors.ioThreadExecutor.asCoroutineDispatcher()
        val boundaryCallback = ViewModelCallback(this, 4)
        val sourceFactoryProvider = SourceFactoryProvider(12, fetchDispatcher, dataSourceFactory)
        val sourceFactory = DispatchingSourceFactory(fetchDispatcher, sourceFactoryProvider)
        val notifyDispatcher = TaskExecutors.mainThreadExecutor.asCoroutineDispatcher()
        timelinePager = PagedListData(scope, config, boundaryCallback, sourceFactory, notifyDispatcher, fetchDispatcher)
    }

    // Timeline Item UI
    val isLoading = androidx.lifecycle.MutableLiveData(false)
    val isRefreshing = androidx.lifecycle.MutableLiveData(false)
    val isUpdating = androidx.lifecycle.MutableLiveData(false)
    val uiEvent = LiveEvent<Any?>()
    val uiActionEvent = LiveEvent<Any?>()
    val uiMessageEvent = LiveEvent<Any?>()
    val emptyState = androidx.lifecycle.MutableLiveData<Any?>()

    // Current subscriptions and the observers attached to them
    val activeSubscriptions = LinkedHashMap<WebSocketTopicSubscription, androidx.lifecycle.Observer<Any?>>()

    // UI text
    val placeholderText = translatedString(2131952648)
    val emptyText = translatedString(2131952583)
    /**
     * The choice is made once, at construction. Later changes to the feature flag do not switch
     * it.
     */
    val fallbackText: androidx.lifecycle.MutableLiveData<String> = if (featureManager.isPersonalizedDashboardEnabled()) {
        translatedString(2131952832)
    } else {
        androidx.lifecycle.MutableLiveData("")
    }

    /**
     * Built on each access, so after onCleared() swaps viewModelJob new launches attach to the fresh job.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx.plus(viewModelJob)

    /**
     * Replacing the job after cancelling it keeps coroutineContext usable, because any later
     * launch joins a fresh job instead of a cancelled one.
     */
    override fun onCleared() {
        viewModelJob.cancel()
        viewModelJob = Job()
        // clear() disposes the held subscriptions but, unlike dispose(), leaves the group able to
        // accept new ones.
        subscriptionGroup.clear()

        // Detach all observers from their web socket topics
        val subscriptions = activeSubscriptions
        // Only the observers are detached here. The manager's topic maps keep their entries,
        // unlike in removePersonalSubscription().
        for (subscription in subscriptions.keys) {
            val observer = subscriptions[subscription]
            if (observer != null) {
                // A topic key the manager no longer holds is skipped by the safe call.
                webSocketSubscriptionManager.liveDataByKey[subscription.topicKey()]?.removeObserver(observer)
            }
        }
        subscriptions.clear()

        // Only a timeline opened with an explicit senderId equal to the stored user id sets the
        // tracker's flag to true. Personal timelines leave the flag alone.
        if (senderKind == "sender") {
            val userId = sharedPrefsStorage.userId
            if (senderId == userId) {
                invalidationTracker.invalidated.setValue(true)
            }
        }
    }

    /** Return true if this is the user's personal timeline */
    fun isPersonalTimeline(): Boolean {
        // Both checks matter. A timeline opened with the user's own id as senderId counts as
        // "sender", so this returns false for it.
        return sharedPrefsStorage.userId == senderId && senderKind == "personal"
    }

    fun loadTimeline(performUpdate: Boolean) {
        isLoading.setValue(true)

        // Only the personal feed starts the personal task, resets the invalidation flag and
        // records the refresh time. Every feed type runs the refresh task at the end.
        if (feedType == FeedType.PERSONAL_TIMELINE) {
            launch(block = PersonalTimelineTask(this, null))

            // Reset invalidation state and remember when the timeline was refreshed
            val tracker = invalidationTracker
            tracker.invalidated.setValue(false)
            // Stored as milliseconds since the epoch.
            tracker.lastRefreshTime = System.currentTimeMillis()

            if (performUpdate) {
                // performUpdate has an effect only on the personal feed.
                launch(block = TimelineUpdateTask(this, null))
            }
        }

        launch(block = TimelineRefreshTask(this, null))
    }

    /** Subscription to personal post feed */
    fun removePersonalSubscription() {
        if (feedType == FeedType.PERSONAL_TIMELINE) {
            // The lookup depends on WebSocketTopicSubscription equality: a fresh instance with
            // these fields has to match the stored key.
            val subscription = WebSocketTopicSubscription("", null, null, TopicKind.TIMELINE_ITEM)
            val subscriptions = activeSubscriptions
            if (subscriptions.containsKey(subscription)) {
                val manager = webSocketSubscriptionManager
                val sources = manager.resultsByKey
                val mediators = manager.liveDataByKey
                val key = subscription.topicKey()
                val activeKeys = manager.subscribedTopics
                // The manager's three maps are kept in step. The mediator first stops listening to
                // its source, then the key is dropped from the results, the live data and the
                // subscribed topics.
                if (activeKeys.containsKey(key)) {
                    val mediator = mediators[key]
                    val source = sources[key]
                    if (source != null && mediator != null) {
                        mediator.removeSource(source)
                    }
                    sources.remove(key)
                    mediators.remove(key)
                    activeKeys.remove(key)
                }
                // Removed locally even if the manager had no active key, so onCleared() will not try to
                // detach it again.
                subscriptions.remove(subscription)
            }
        }
    }
}
