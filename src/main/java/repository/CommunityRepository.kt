/*
 * Keeps a local copy of the communities in step with the server. Single-community calls fetch and
 * store one community's rows; list calls load pages of 20 per list type and keep the next page
 * number in memory; membership calls update the stored copy after the server answers. store is the
 * only writer of rows and always deletes a community's rows before writing it again, so a changed
 * membership moves it between lists. bodyOf turns any non-success response into an HttpException,
 * which the catching methods pass to the error handler.
 */
package repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.content.JoinResult
import app.content.JoinStatus
import app.continuation.SessionStore
import app.data.Community
import app.data.Contact
import app.errors.ErrorHandler
import app.mapping.map
import app.persistence.dao.CommunityDao
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import com.quaranix.messenger.android.io.persistence.data.CommunityMember
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

/**
 * The communities: the server's copy (web/communities) cached in table communities, where each
 * community is stored under every list type it belongs to (ALL, INVITATIONS, JOINED). The list,
 * join, leave and member calls hand their failures to [errorHandler]; the single-community calls throw.
 */
class CommunityRepository(
    val communityDao: CommunityDao,
    private val api: CoyoApiInterface,
    private val session: SessionStore,
    private val errorHandler: ErrorHandler,
) {
    /** The next page to load per list type, null once the last page was loaded (or while one loads). */
    private val nextPage = mutableMapOf<CommunityLocalType, Int?>()

    /** The stored community of this id or slug, updated whenever the table changes. */
    fun observeCommunity(communityIdOrSlug: String): LiveData<Community?> =
        communityDao.findByIdOrSlug(communityIdOrSlug).asLiveData()

    /** Fetches the community with its details and stores it; null when the server has none. */
    suspend fun fetchCommunity(communityIdOrSlug: String): Community? =
        bodyOf(api.getCommunity(communityIdOrSlug))?.also { store(it) }

    /**
     * Fetches and stores without returning the result, for callers that only read the stored copy.
     */
    suspend fun refreshCommunity(communityIdOrSlug: String) {
        fetchCommunity(communityIdOrSlug)
    }

    suspend fun updateCommunity(community: Community) {
        // Stores the server's answer, not the community passed in, so fields the server sets win;
        // a null body stores nothing.
        bodyOf(api.updateCommunity(community.id, community))?.let { store(it) }
    }

    /** Deletes the community on the server and, when that succeeded, its stored rows. */
    suspend fun deleteCommunity(community: Community): Boolean {
        // A non-success answer returns false and keeps the stored rows; unlike bodyOf, it does not
        // throw.
        val deleted = api.deleteCommunity(community.id).isSuccessful
        if (deleted) withContext(Dispatchers.IO) { communityDao.deleteById(community.id) }
        return deleted
    }

    /** Joins (or requests to join) the community; the status is NONE when that failed. */
    suspend fun joinCommunity(community: Community): JoinResult = try {
        val joined = bodyOf(api.joinCommunity(community.id, session.currentUserId()))
        if (joined != null) store(joined)
        // With no body, the community passed in is kept and the status is NONE.
        JoinResult(joined ?: community, joined?.membershipStatus ?: MembershipStatus.NONE)
    } catch (e: Exception) {
        errorHandler.handle(e)
        JoinResult(community, MembershipStatus.NONE)
    }

    /** Leaves the community; NOT_ALLOWED when the server refuses (HTTP 400), such as for its last admin. */
    suspend fun leaveCommunity(community: Community): JoinStatus = try {
        val response = api.leaveCommunity(community.id, session.currentUserId())
        when {
            response.isSuccessful -> {
                // Only an approved member counted toward the total: 5 members become 4, a count of
                // 0 stays 0, and any other status leaves the count as it is.
                val memberCount = if (community.membershipStatus == MembershipStatus.APPROVED) (community.memberCount - 1).coerceAtLeast(0) else community.memberCount
                store(community.copy(membershipStatus = MembershipStatus.NONE, memberCount = memberCount))
                JoinStatus.SUCCESS
            }
            // Checked only after success, so a 400 never changes the stored copy.
            response.code() == 400 -> JoinStatus.NOT_ALLOWED
            else -> JoinStatus.FAILED
        }
    } catch (e: Exception) {
        errorHandler.handle(e)
        JoinStatus.FAILED
    }

    /** Joins the community (or asks to, for a closed one); SUCCESS when the server has the user as a member now. */
    suspend fun fetchJoinStatus(community: Community): JoinStatus =
        if (joinCommunity(community).membershipStatus == MembershipStatus.APPROVED) JoinStatus.SUCCESS else JoinStatus.FAILED

    /** The community's first members (10), each with its user; none when the fetch fails. */
    suspend fun fetchCommunityMembers(communityId: String): List<CommunityMember> = try {
        // Members without a user get Contact.EMPTY, so the list keeps one entry per member the
        // server returns.
        bodyOf(api.getCommunityMembers(communityId, null, null, 10))?.content.orEmpty().map { CommunityMember(it.user?.map() ?: Contact.EMPTY) }
    } catch (e: Exception) {
        errorHandler.handle(e)
        emptyList()
    }

    /** Loads the first page of the list type again. */
    suspend fun reloadCommunities(localType: CommunityLocalType) {
        // Resetting to 0 also reopens a list type that had reached its last page.
        nextPage[localType] = 0
        loadMoreCommunities(localType)
    }

    /** Loads the next page of the list type, if there is one and none is loading. */
    suspend fun loadMoreCommunities(localType: CommunityLocalType) {
        // A list type never loaded starts at page 0; a null entry means the last page was reached
        // or a load is running, so nothing is requested.
        val page = (if (localType in nextPage) nextPage[localType] else 0) ?: return
        nextPage[localType] = null // while it loads
        try {
            // INVITATIONS and JOINED ask the server only for communities with that membership
            // status; ALL asks without a filter.
            val filters = when (localType) {
                CommunityLocalType.ALL -> null
                CommunityLocalType.INVITATIONS -> "membershipStatus=INVITED"
                CommunityLocalType.JOINED -> "membershipStatus=APPROVED"
            }
            val content = bodyOf(api.getCommunities(page, PAGE_SIZE, filters)) ?: return
            // Set before the rows are stored: each stored row invalidates the list, whose boundary asks for more.
            nextPage[localType] = if (content.last) null else page + 1
            content.content.forEach { store(it) }
        } catch (e: Exception) {
            // Restores the page that failed, so the next call retries it.
            nextPage[localType] = page
            errorHandler.handle(e)
        }
    }

    /** Replaces the community's rows by one under each list type its membership puts it in. */
    private suspend fun store(community: Community) = withContext(Dispatchers.IO) {
        // Deleting first removes rows under list types the community no longer belongs to: an
        // invited community that got approved loses its INVITATIONS row and gains a JOINED one.
        communityDao.deleteById(community.id)
        listOfNotNull(
            CommunityLocalType.ALL,
            CommunityLocalType.INVITATIONS.takeIf { community.membershipStatus == MembershipStatus.INVITED },
            CommunityLocalType.JOINED.takeIf { community.membershipStatus == MembershipStatus.APPROVED },
        ).forEach { communityDao.upsert(community.copy(localType = it)) }
    }

    /**
     * A success with an empty body gives null; any other response throws.
     */
    private fun <T> bodyOf(response: Response<T>): T? =
        if (response.isSuccessful) response.body() else throw HttpException(response)

    companion object {
        const val PAGE_SIZE = 20
    }
}
