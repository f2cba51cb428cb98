/*
 * Backs the home screen with tab visibility taken from the session's global permissions, badge
 * counts and one-shot events that the activity observes. The permission checks read the session
 * store on each access, while isPendingCountsEnabled is fixed when the model is built. The unread
 * message count is a live query that reruns whenever the unread_message_count table changes. The
 * event fields are declared read-only but built mutable, and the methods cast them back to set
 * values on the main thread.
 */
package home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.actions.FeatureAccess
import app.camera.MixpanelManager
import app.content.TranslationsRepository
import app.continuation.CoyoPermission
import app.continuation.SessionStore
import app.data.ChannelEntity
import app.persistence.dao.ContactDao
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * The home screen's model: which tabs the user's permissions allow, the counts its badges show and
 * the events it turns into navigation. Its work runs in the model's own scope.
 */
class HomeViewModel @Inject constructor(
    val featureAccess: FeatureAccess,
    val appPreferences: SessionStore,
    val analytics: MixpanelManager,
    val stringProvider: TranslationsRepository,
    val contactDao: ContactDao,
) : BaseViewModel(stringProvider), CoroutineScope {

    /**
     * Launched work uses viewModelScope's context, so it is cancelled when the model is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    /**
     * Nothing is cached, so a permission change shows the next time a flag is read.
     */
    private val permissions: Set<CoyoPermission>
        get() = appPreferences.getGlobalPermissions()

    /** The news feeds tab (shown when there is no personal dashboard). */
    val feedsEnabled: Boolean
        get() = CoyoPermission.ACCESS_NEWS in permissions

    /** The chats are this messenger's core: no setting turns the tab off. */
    val channelsEnabled: Boolean = true

    val isSearchEnabled: Boolean
        get() = CoyoPermission.SEARCH in permissions

    val contactsEnabled: Boolean
        get() = CoyoPermission.ACCESS_COLLEAGUE_LIST in permissions

    /** Pending feed and timeline content is counted only where one of those tabs can show it. */
    val isPendingCountsEnabled: LiveData<Boolean> =
        MutableLiveData(feedsEnabled || featureAccess.hasPersonalTimeline())

    /** The signed-in user's unread chat messages over all channels, as the channel sync stores them. */
    @Suppress("UNCHECKED_CAST")
    val unreadMessageCount: LiveData<Int> = contactDao.database.invalidationTracker.createLiveData(
        arrayOf("unread_message_count"), false,
    ) { connection ->
        connection.prepare("SELECT TOTAL(count) FROM unread_message_count WHERE contactId = ?").use { statement ->
            statement.bindText(1, appPreferences.userId)
            // TOTAL gives 0.0 rather than null when no row matches, so a user with no unread rows
            // gets 0. The false argument runs the query outside a transaction.
            if (statement.step()) statement.getLong(0).toInt() else 0
        }
    } as LiveData<Int>

    // The other badges' counts; nothing in the app stores them yet, so each starts at 0.
    val unreadNotificationCount: LiveData<Int> = MutableLiveData(0)
    /**
     * Only loadPendingCounts writes this count, so a feed count of 3 plus a timeline count of 2
     * gives 5.
     */
    val pendingFeedContentCount: LiveData<Int> = MutableLiveData(0)
    val missedChannelItemsCount: LiveData<Int> = MutableLiveData(0)
    val pendingWorkflowOutbox: LiveData<Int> = MutableLiveData(0)
    val feedsPendingCount: LiveData<Int> = MutableLiveData(0)
    val timelinePendingCount: LiveData<Int> = MutableLiveData(0)

    // Events the screen turns into navigation, tracking and badge refreshes.
    val channelIdToOpen: LiveData<String> = MutableLiveData()
    val openNewChannel: LiveData<Boolean> = MutableLiveData()
    /** Whether a new chat can be started on the tab shown (the action button starts hidden). */
    val createConversation: LiveData<Boolean> = MutableLiveData(false)
    val tabToSelect: LiveData<HomeTab> = MutableLiveData()
    val updateUnreadCount: LiveData<Boolean> = MutableLiveData()
    val trackEvent: LiveData<String> = MutableLiveData()

    /** The chats started from the home screen: a created chat comes out here to be opened. */
    val conversations = Conversations()

    /**
     * A plain holder whose event starts with no value, so observers get nothing until a chat is
     * created.
     */
    class Conversations {
        val conversationCreateSuccess: LiveData<ChannelEntity> = MutableLiveData()
    }

    /**
     * The tab shown now: a new chat is started from the chats tab, where the action button shows.
     * Only a change is told, so the button that another tab shows itself stays as that tab left it.
     */
    fun onTabSelected(tab: HomeTab) {
        // Moving from FEEDS to CHANNELS gives true, and moving from CHANNELS to MORE gives false.
        val onChats = tab == HomeTab.CHANNELS
        // An equal value is not set again, and since the flag starts false, selecting a non-chat
        // tab first emits nothing.
        if (createConversation.value != onChats) (createConversation as MutableLiveData).value = onChats
    }

    /** The action button was tapped on the chats tab: the new chat screen opens, once. */
    fun onCreateConversationClicked() {
        (openNewChannel as MutableLiveData).value = true
        // The flag is reset at once, so an active observer sees true then false, while an observer
        // that attaches later gets false and opens nothing.
        openNewChannel.value = false
    }

    /** Sums the feed and timeline counts into the pending-content badge. */
    fun loadPendingCounts() {
        (pendingFeedContentCount as MutableLiveData).value =
            (feedsPendingCount.value ?: 0) + (timelinePendingCount.value ?: 0)
    }
}
