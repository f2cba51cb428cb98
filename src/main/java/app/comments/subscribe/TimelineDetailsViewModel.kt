/*
 * Screen state of one timeline item, held in LiveData fields and a state flow that the screen
 * observes. Loading reads the item with its relations from the in-memory database on the IO
 * dispatcher, falls back to the server, then shows it through refreshItem, while comments load in
 * parallel. Like, share, subscribe and bookmark each act on the item in the shown state. They call
 * the API in the view model scope and change state only after a successful response. Dependencies
 * come from the application's generated component, looked up again on each property read.
 */
package app.comments.subscribe

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.room.util.performBlocking
import app.actions.FeatureAccess
import app.camera.MixpanelManager
import app.camera.WebUrlResolver
import app.continuation.SessionStore
import app.data.ItemUpdateResult
import app.data.TimelineItem
import app.coroutines.TimelineRepository
import app.di.AppComponent
import app.errors.ErrorHandler
import app.feed.FeedRepository
import app.persistence.dao.TimelineItemWithRelationsQuery
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.CommentResponse
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.PageItemResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.model.receive.TimelineItemResponse
import com.quaranix.messenger.android.io.model.receive.TimelineItemType
import com.quaranix.messenger.android.io.model.receive.LikeItemResponse
import com.quaranix.messenger.android.io.model.send.ShareItemRequest
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import com.quaranix.messenger.android.io.persistence.data.Subscription
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import okhttp3.OkHttpClient
import kotlin.coroutines.CoroutineContext
import model.TimelineItemState
import timelinedetails.TimelineDetailsState

/**
 * The timeline details screen's item (the launch extra "timelineItemId"; "isPreview" and "isComms"
 * say how it is shown): loaded from the in-memory timeline store, else from the server, with its
 * comments, likes, shares, notification subscription and bookmark, and the community, page or
 * event that it is about.
 */
class TimelineDetailsViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    /**
     * Missing extras fall back to an empty id and false flags.
     */
    private val itemId: String = savedStateHandle["timelineItemId"] ?: ""
    val isPreview: Boolean = savedStateHandle["isPreview"] ?: false
    val isComms: Boolean = savedStateHandle["isComms"] ?: false

    /**
     * A getter, not a stored field: each read casts the application's generated component again.
     * The application must therefore be a component manager whose component is AppComponent.
     */
    private val component: AppComponent
        get() = (getApplication<Application>() as GeneratedComponentManager<*>).generatedComponent() as AppComponent
    private val api: CoyoApiInterface
        get() = component.apiInterface.get() as CoyoApiInterface
    private val sessionStore: SessionStore
        get() = component.sharedPrefsStorage.get() as SessionStore
    val analytics: MixpanelManager
        get() = component.mixpanelManagerProvider.get() as MixpanelManager
    val errorReporter: ErrorHandler
        get() = component.errorHandler.get() as ErrorHandler
    /**
     * A new FeedRepository is built on every read of this property.
     */
    val feedRepository: FeedRepository
        get() = FeedRepository(component.lazyBinding75.get() as WebUrlResolver, component.dispatcher.get() as CoroutineContext,
            component.httpClientProvider.get() as OkHttpClient, api)
    val settings = Settings()

    /** The shown item as stored, with its attachments and permissions (null until it is found stored). */
    @JvmField val selectedItemFlow = MutableStateFlow<ItemUpdateResult?>(null)
    /** The stored timeline, which the shown item is refreshed in. */
    @JvmField val repository: TimelineRepository = (component.memoryDatabase.get() as CoyoMemoryDatabase).getMemoryTimelineRepository()

    val scope: CoroutineScope
        get() = viewModelScope

    val title = MutableLiveData<String>()
    val state = MutableLiveData<TimelineDetailsState>()
    val error = MutableLiveData<Throwable>()
    /** Emits once the item turns out to be gone from the server. */
    val deleted: MutableLiveData<Unit>? = MutableLiveData()
    val subscriptionChanged = MutableLiveData<Boolean>()
    val bookmarkChanged = MutableLiveData<Boolean>()

    val comments = MutableLiveData<List<CommentResponse>>()
    val commentsLoading = MutableLiveData<Boolean>()
    val commentsError = MutableLiveData<Throwable>()
    val likes = MutableLiveData<List<LikeItemResponse>>()

    val communityDetails = MutableLiveData<SenderItemResponse>()
    val pageDetails = MutableLiveData<PageItemResponse>()
    val eventDetails = MutableLiveData<SenderItemResponse>()

    /** When the screen last became visible (0 while it is hidden), and the read time summed up. */
    private var visibleSince = 0L
    private var readTime = 0L

    /**
     * All actions use the item inside the shown state, so they do nothing before refreshItem has
     * run.
     */
    private val item: TimelineItem?
        get() = state.value?.itemState?.item

    /** The screen's switches: the comment panel (the comments sheet) opens unless this is a preview. */
    inner class Settings {
        fun isCommentPanelEnabled(): Boolean = !isPreview
    }

    /**
     * Launches the item coroutine and then calls loadComments right away, so the comments don't
     * wait for the item.
     */
    fun loadTimelineItem() {
        viewModelScope.launch {
            try {
                val db = component.memoryDatabase.get() as CoyoMemoryDatabase
                val stored = withContext(Dispatchers.IO) {
                    // Runs the relations query read-only, outside a transaction, on the IO
                    // dispatcher.
                    performBlocking(db, true, false, TimelineItemWithRelationsQuery(itemId, db.getMemoryTimelineDao(), 0))
                } as ItemUpdateResult?
                selectedItemFlow.value = stored
                // A stored result without an item, or no result at all, falls through to the
                // server fetch.
                val loaded = stored?.item ?: run {
                    val response = api.getTimelineItem(itemId, "like,comment,share,delete")
                    // A 404 means the item is gone from the server. The deleted event fires, and
                    // nothing is shown or reported as an error.
                    if (response.code() == 404) {
                        deleted?.value = Unit
                        return@launch
                    }
                    // Any other status without a body becomes an exception carrying the id and
                    // code, which the catch below puts into error.
                    response.body()?.toTimelineItem() ?: throw IllegalStateException("Timeline item $itemId: HTTP ${response.code()}")
                }
                refreshItem(loaded)
            } catch (e: Exception) {
                error.value = e
            }
        }
        loadComments()
    }

    private fun loadComments() {
        // Set before the launch, so the loading flag is on at once. It turns off after success and
        // failure alike.
        commentsLoading.value = true
        viewModelScope.launch {
            try {
                // Page 0 only; a missing body gives an empty list.
                comments.value = api.getComments(itemId, TargetTypeEnum.TIMELINE_ITEM.value, 0).body()?.content.orEmpty()
            } catch (e: Exception) {
                commentsError.value = e
            }
            commentsLoading.value = false
        }
    }

    /** Shows [timelineItem] as the screen's item, with the user's like of it. */
    fun refreshItem(timelineItem: TimelineItem) {
        // Replaces the whole state. socialStateOf carries the shared flag over from the previous
        // state.
        state.value = TimelineDetailsState(TimelineItemState(timelineItem, socialStateOf(timelineItem)))
        // An item without an author gets an empty title.
        title.value = timelineItem.author?.displayName.orEmpty()
    }

    /** Rereads the user's own like and share of [timelineItem] into the shown state. */
    fun refreshSocialState(timelineItem: TimelineItem) {
        // Does nothing before an item is shown. It keeps the shown item and recomputes only the
        // social flags, from the item passed in.
        val shown = state.value?.itemState ?: return
        state.value = TimelineDetailsState(TimelineItemState(shown.item, socialStateOf(timelineItem)))
    }

    /**
     * liked comes from the item's like count. shared can't be read from the item, so it is copied
     * from the current state, and is false when there is none.
     */
    private fun socialStateOf(timelineItem: TimelineItem) = TimelineItemState.SocialState(
        liked = timelineItem.likeCountResponse?.likedBySender == true,
        shared = state.value?.itemState?.socialState?.shared == true,
    )

    fun toggleLike() {
        val current = item ?: return
        // Calls from the screen always count as online.
        viewModelScope.launch { toggleLike(current, true) }
    }

    /** Likes [timelineItem], or takes the like back; nothing is sent while offline. */
    suspend fun toggleLike(timelineItem: TimelineItem, online: Boolean) {
        if (!online) return
        try {
            val userId = sessionStore.currentUserId()
            val type = TargetTypeEnum.TIMELINE_ITEM.value
            // The current like decides the direction: a liked item is unliked, any other is liked.
            val response = if (timelineItem.likeCountResponse?.likedBySender == true) {
                api.dislikeItem(type, timelineItem.id, userId)
            } else {
                api.likeItem(type, timelineItem.id, userId)
            }
            // Only a response with a body changes anything. Its like count replaces the old one,
            // and the item is shown again with its shared flag kept.
            response.body()?.let { likeCount: LikeCountResponse ->
                timelineItem.likeCountResponse = likeCount
                refreshItem(timelineItem)
            }
        } catch (e: Exception) {
            errorReporter.report(e)
        }
    }

    /** Loads who liked the item into [likes]. */
    fun showLikes() {
        val current = item ?: return
        viewModelScope.launch {
            try {
                // The first page of likes, newest first.
                likes.value = api.getLikes(TargetTypeEnum.TIMELINE_ITEM.value, current.id, 0, "created,desc").body()?.content.orEmpty()
            } catch (e: Exception) {
                errorReporter.report(e)
            }
        }
    }

    /** Shares the item on the user's own timeline. */
    fun share() {
        val current = item ?: return
        viewModelScope.launch {
            try {
                // Only a successful share sets shared; liked is kept from the item.
                if (api.shareItem(current.id, ShareItemRequest("", "")).isSuccessful) {
                    state.value = TimelineDetailsState(TimelineItemState(current, TimelineItemState.SocialState(socialStateOf(current).liked, true)))
                }
            } catch (e: Exception) {
                errorReporter.report(e)
            }
        }
    }

    /** Subscribes the user to notifications about the item, or ends the subscription. */
    fun toggleSubscription() {
        val current = item ?: return
        viewModelScope.launch {
            try {
                val userId = sessionStore.currentUserId()
                // The direction follows the item's flag. The flag and subscriptionChanged change
                // only after a successful response, so a failed call leaves both as they were.
                val subscribe = !current.subscribedForNotifications
                val response = if (subscribe) {
                    api.addSubscription(userId, Subscription(userId, current.id, TargetTypeEnum.TIMELINE_ITEM.value))
                } else {
                    api.deleteSubscription(userId, current.id)
                }
                if (response.isSuccessful) {
                    current.subscribedForNotifications = subscribe
                    subscriptionChanged.value = subscribe
                }
            } catch (e: Exception) {
                errorReporter.report(e)
            }
        }
    }

    /** Saves the item in the bookmarks on the device (table bookmarkItems, which the saved-bookmarks screen lists), or marks it removed. */
    fun toggleBookmark() {
        val current = item ?: return
        // The flag flips and is published before the write below, so the screen updates without
        // waiting for storage.
        current.savedBookmark = !current.savedBookmark
        bookmarkChanged.value = current.savedBookmark
        // The message is the content of the "message" entry of the item's JSON data when that
        // entry is a primitive, otherwise null.
        val message = (current.data as? kotlinx.serialization.json.JsonObject)?.get("message")?.let { (it as? JsonPrimitive)?.content }
        // The negated flag makes the row a removed bookmark when the bookmark is taken back, so
        // un-bookmarking writes a row instead of deleting one.
        val bookmark = app.data.BookmarkEntity(current.id, current.created, current.author, current.recipient, current.id, TargetTypeEnum.TIMELINE_ITEM.value,
            null, message, null, !current.savedBookmark, 1, true, 0, current.itemType, null, null, null, null, null, current.id,
            null, current.linkPreviews, current.videoPreviews, current.storyTarget, null, null, null, null, null, null, null, null, null)
        // The insert runs on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            (component.memoryDatabase.get() as CoyoMemoryDatabase).getMemoryLinkDao().insertAndReturnEntity(bookmark)
        }
    }

    fun markAsRead(timelineItem: TimelineItem) {
        // Changes only the in-memory item; nothing is sent or stored.
        timelineItem.unread = false
    }

    /** Called with 0 when the screen shows and with the time when it hides; each stretch is tracked. */
    fun trackReadTime(timestamp: Long) {
        // 0 marks the screen shown and starts a stretch. For example, a show at t=1000 and a hide
        // with 4000 add 3000 ms. A later 2000 ms stretch makes readTime 5000, which is the figure
        // tracked at that hide.
        if (timestamp == 0L) {
            visibleSince = System.currentTimeMillis()
        } else if (visibleSince != 0L) {
            readTime += timestamp - visibleSince
            visibleSince = 0L
            // Each hide sends the running total, not just the last stretch.
            analytics.trackEvent("timeline_item_read", org.json.JSONObject().put("itemId", itemId).put("readTime", readTime))
        }
    }

    /** Loads the community, page or event (by its id) that the item is about. */
    fun loadTarget(id: String, type: TimelineItemType) {
        viewModelScope.launch {
            try {
                // Pages use the page endpoint. Events and every other type use the sender
                // endpoint, each into its own LiveData.
                when (type) {
                    TimelineItemType.PAGE -> api.getPage(id, "manage").body()?.let { pageDetails.value = it }
                    TimelineItemType.EVENT -> api.getSenderById(id, "manage").body()?.let { eventDetails.value = it }
                    else -> api.getSenderById(id, "manage").body()?.let { communityDetails.value = it }
                }
            } catch (e: Exception) {
                error.value = e
            }
        }
    }
}

/** The item as the timeline store keeps it. */
fun TimelineItemResponse.toTimelineItem() = TimelineItem().also {
    it.id = id
    it.author = sender
    // Only the first recipient is kept; no recipients give null.
    it.recipient = recipients?.firstOrNull()
    it.itemType = type
    // A missing creation time becomes 0.
    it.created = created ?: 0L
    it.stickyExpiry = expiry
    it.unread = unread
    it.permissions = permissions
    it.likeCountResponse = likeCount
    // The data object holds only "message", and is empty when the response has no message.
    it.data = buildJsonObject { message?.let { text -> put("message", JsonPrimitive(text)) } }
}
