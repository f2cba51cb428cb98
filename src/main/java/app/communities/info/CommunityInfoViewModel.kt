package app.communities.info

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.actions.BaseViewModel
import app.actions.FeatureAccess
import app.camera.EventSource
import app.camera.MixpanelManager
import app.comments.subscribe.ScreenEvent
import app.content.AnalyticsRepository
import app.content.JoinResult
import app.content.JoinStatus
import app.continuation.SessionStore
import app.content.TranslationsRepository
import app.data.Community
import app.errors.ErrorHandler
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.persistence.data.CommunityMember
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import repository.CommunityRepository
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import login.SwitchFunction
import kotlin.coroutines.CoroutineContext

class CommunityInfoViewModel(
    val featureManager: FeatureAccess,
    val communityRepository: CommunityRepository,
    val analyticsRepository: AnalyticsRepository,
    val dispatcherContext: CoroutineContext,
    val errorHandler: ErrorHandler,
    translationsRepository: TranslationsRepository,
    val tracker: MixpanelManager,
    val sessionManager: SessionStore,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(translationsRepository), CoroutineScope {
    val job: CompletableJob = Job()
    val startTimeMillis = System.currentTimeMillis()
    /**
     * A missing argument becomes an empty string, which is still passed to observe, fetch and
     * refresh.
     */
    val communityIdOrSlug = savedStateHandle.get<String>("senderId") ?: ""
    val communityData = MutableLiveData<Community>()
    val refreshCommunity = MediatorLiveData<Community>().also { mediator ->
        mediator.addSource(communityRepository.observeCommunity(communityIdOrSlug)) {
            communityData.value = it
        }
    }
    val transformedCommunity = communityData.switchMap { community ->
        val transformed = MutableLiveData<Community>()
        // Details are fetched only for a non-null community without them; otherwise the returned
        // live data never emits.
        if (community != null && !community.hasDetails()) {
            launch {
                try {
                    // The fetch result is set on the live data returned for this community, not on
                    // communityData.
                    transformed.value = communityRepository.fetchCommunity(communityIdOrSlug)
                } catch (e: Exception) {
                    errorHandler.handle(e)
                }
            }
        }
        transformed
    }
    @Suppress("UNCHECKED_CAST")
    val communityLabel = communityData.switchMap { SwitchFunction(23)(it) as LiveData<Any?>? }
    val loadingLiveData = MutableLiveData<Boolean>()
    val finishEvent = EventSource<ScreenEvent>()
    val navigationEvent = EventSource<JoinResult>()

    /**
     * Combining with job lets every launch in this class be cancelled together through job.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcherContext + job

    init {
        // Loading starts true and is cleared only on a successful refresh; on failure it stays
        // true while the screen is told to finish.
        loadingLiveData.value = true
        launch {
            try {
                communityRepository.refreshCommunity(communityIdOrSlug)
                loadingLiveData.value = false
            } catch (e: Exception) {
                errorHandler.handle(e)
                // A failed refresh closes the screen after the error is handled.
                finishEvent.value = ScreenEvent.FINISH
            }
        }
        getString(2131952648)
    }

    val primaryLabel = getString(2131951820)
    val secondaryLabel = getString(2131951814)

    /** The state the options menu is built from: the community as last stored. */
    val globalState: LiveData<Community> = communityData

    /** The community to remove the user from, once the leave was asked for. */
    val removeUserCommunity = EventSource<Community>()

    /** The community to delete, once the delete was asked for. */
    val deleteCommunity = EventSource<Community>()

    /** Whether the delete succeeded; the screen closes either way. */
    val deleteCommunitySuccess = EventSource<Boolean>()

    /** Emits once the user has left the community. */
    val leaveCommunitySuccess = EventSource<Boolean>()

    /** The stored communities, whose banner images the screen drops after a delete. */
    val communitiesDAO get() = communityRepository.communityDao

    /** The community as last stored (the members strip reads its member count). */
    val community: LiveData<Community> = communityData

    /** The community's first members, fetched again whenever the stored community changes. */
    val members: LiveData<List<CommunityMember>> = communityData.distinctUntilChanged().switchMap { community ->
        liveData { community?.let { emit(communityRepository.fetchCommunityMembers(it.id)) } }
    }

    /** The members strip's state: loading until the refresh and the members are had. */
    val loadingState = MediatorLiveData<ApplicationComponent>().apply {
        fun update() { value = ApplicationComponent(loadingLiveData.value != false || members.value == null, !members.value.isNullOrEmpty()) }
        addSource(loadingLiveData) { update() }
        addSource(members) { update() }
    }

    /** Each join's outcome as a message: joined, asked to join, or not joined. */
    val joinResult: LiveData<String> = navigationEvent.map {
        formatStringRes(when (it.membershipStatus) {
            MembershipStatus.APPROVED -> R.string.community_joined
            MembershipStatus.REQUESTED -> R.string.community_join_requested
            else -> R.string.community_join_failed
        }, it.community.displayName)
    }

    /** The screen's title: the community's name, none until it is stored. */
    val title: LiveData<String?> = communityData.map { it?.displayName }

    fun leaveCommunity(community: Community) {
        removeUserCommunity.value = community
    }

    suspend fun removeUserFromCommunity(community: Community) {
        if (communityRepository.leaveCommunity(community) == JoinStatus.SUCCESS) {
            leaveCommunitySuccess.value = true
        }
    }

    suspend fun deleteCommunity(community: Community) {
        deleteCommunitySuccess.value = try {
            communityRepository.deleteCommunity(community)
        } catch (e: Exception) {
            errorHandler.handle(e)
            false
        }
    }

    /** Fetches the community again, so that the screen shows its current state after a membership action. */
    fun startVersionCheck(community: Community) {
        launch {
            try {
                communityRepository.refreshCommunity(community.id)
            } catch (e: Exception) {
                errorHandler.handle(e)
            }
        }
    }

    /** Joins the community and hands the outcome on as navigation. */
    suspend fun performPostJoinAction(community: Community) {
        navigationEvent.value = communityRepository.joinCommunity(community)
    }

    /** Remembers when the user last saw this community's banner. */
    fun storeBannerLastUpdate(timestamp: Long) {
        sessionManager.preferences.edit().putLong("community_banner_last_update_$communityIdOrSlug", timestamp).apply()
    }

    fun updateCommunity(community: Community) {
        launch {
            try {
                communityRepository.updateCommunity(community)
            } catch (e: Exception) {
                errorHandler.handle(e)
            }
        }
    }
}
