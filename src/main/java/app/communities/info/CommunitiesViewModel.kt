/*
 * Backs the community list screen with a paged list read from CommunityDao, filtered by a
 * localType taken from saved state, plus loading, join-status and text streams for the fragment.
 * Network work runs in coroutines on the injected context combined with this class's own Job.
 * Reloads and joins go through CommunityRepository, and when paging reaches the end of the local
 * data, CommunityBoundaryCallback asks the repository for more. The list is built only from the
 * DAO query, and repository calls never touch it directly.
 */
package app.communities.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.actions.BaseViewModel
import app.camera.EventSource
import app.content.JoinStatus
import app.content.TranslationsRepository
import app.data.Community
import app.persistence.dao.CommunityDao
import repository.CommunityRepository
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * List viewmodel for [Community] listings.
 */
class CommunitiesViewModel @Inject constructor(
        val communityRepository: CommunityRepository,
        private val coroutineCtx: CoroutineContext,
        translationsRepository: TranslationsRepository,
        communityDao: CommunityDao,
        savedStateHandle: SavedStateHandle)
    : BaseViewModel(translationsRepository), CoroutineScope {

    /**
     * Added to the injected context, so every coroutine launched through this scope, including the
     * boundary callback's loads, is a child of this one Job.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + job

    /**
     * A missing key falls back to ALL; a string that is not a constant name makes valueOf throw
     * IllegalArgumentException, which fails construction.
     */
    val localType = CommunityLocalType.valueOf(savedStateHandle.get<String>("communityLocalType") ?: "ALL")

    /** list of available communities */
    val communityPagedList: LiveData<PagedList<Community>>

    /** loading indicator while the communities are refreshed */
    val isLoading = MutableLiveData<Boolean>()

    /** join status, delivered as a single-use event */
    val joinStatus = EventSource<JoinStatus>()

    /**
     * Each text is resolved through BaseViewModel.getString, and the fragment observes the
     * results.
     */
    val accessErrorText = getString(R.string.generic_error_community_availability_change)

    val invitationsTitle = getString(R.string.notification_type_community_invite)

    val emptyTitle = getString(R.string.communities_empty_title)

    val emptyMessage = getString(R.string.communities_empty_message)

    /**
     * central loading and caching mechanism for recyclerview items
     */
    private fun setupPagedListBuilder(communityDao: CommunityDao): LivePagedListBuilder<Int, Community> {
        // The when covers all three types: ALL passes the type straight to the DAO, while
        // INVITATIONS and JOINED also filter by membership INVITED or APPROVED.
        val queryFactory: DataSource.Factory<Int, Community> = when (localType) {
            CommunityLocalType.ALL -> communityDao.all(localType)
            CommunityLocalType.INVITATIONS -> communityDao.findByLocalTypeAndStatus(localType, MembershipStatus.INVITED)
            CommunityLocalType.JOINED -> communityDao.findByLocalTypeAndStatus(localType, MembershipStatus.APPROVED)
        }

        // Pages hold 20 items; the other Config values keep their library defaults, such as a
        // prefetch distance equal to the page size.
        val pagingConfig = PagedList.Config.Builder().apply {
            setPageSize(20)
        }.build()

        // The callback is created with the default kind 0, so when the last loaded item is reached
        // it casts back to this view model and calls loadMoreCommunities for localType.
        return LivePagedListBuilder(queryFactory, pagingConfig)
            .setBoundaryCallback(CommunityBoundaryCallback(this))
    }

    /**
     * init runs after the property initializers above it, so localType is already set when the
     * builder's when reads it.
     */
    init {
        communityPagedList = setupPagedListBuilder(communityDao).build()
    }

    /**
     * Runs the membership action for the given community, then refreshes the list
     */
    fun joinCommunity(community: Community) {
        // The refresh runs only after joinCommunity returns, and if that call throws, the refresh
        // is skipped.
        launch {
            communityRepository.joinCommunity(community)
            refreshCommunities()
        }
    }

    /**
     * Reloads the communities of [localType] from the start
     */
    fun refreshCommunities() {
        // Set before the coroutine starts, so observers see true at once; if reloadCommunities
        // throws, the flag stays true.
        isLoading.value = true
        launch {
            communityRepository.reloadCommunities(localType)
            isLoading.value = false
        }
    }

    /**
     * Fetches the join status of a community and publishes it when successful
     */
    fun checkCommunityActionState(community: Community) {
        launch {
            val status = communityRepository.fetchJoinStatus(community)
            // Any other status is dropped, so no event fires and the community stored by the
            // fragment is not opened.
            if (status == JoinStatus.SUCCESS) {
                joinStatus.value = status
            }
        }
    }

}
