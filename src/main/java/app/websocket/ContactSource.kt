/*
 * Runs the contact sync as a BaseMessageLoader. The first page and every sync page start at the
 * stored marker's max. Range pages come from ContactsRangeFetcher. Each parsed page is saved
 * through CommunityRepository before it is returned, so the marker moves as pages arrive.
 */
package app.websocket

import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.ContentResponse
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import retrofit2.Response

/**
 * The contact sync over the server's paged colleagues list: the contacts changed since the
 * stored marker (all of them the first time), page by page, into the contact table.
 */
class ContactSource(
    val apiClient: CoyoApiInterface,
    dispatcher: CoroutineContext,
    private val contacts: CommunityRepository,
    private val syncMarkers: SyncMarkerDaoFactory,
) : BaseMessageLoader(dispatcher) {

    override fun fetchPage(direction: PagingDirection, min: Long?, max: Long?): Deferred<Any> =
        async { ContactsRangeFetcher(this@ContactSource, direction, min, max).fetch() }

    override fun fetchInitialPage(): Deferred<Any> {
        val marker = syncMarkers.retrieve()
        // The marker is read before the coroutine starts. Its max is null when nothing is stored
        // yet.
        return async { ContactsPageFetcher(this@ContactSource, marker?.max).fetch() }
    }

    /**
     * A sync pass asks for the same page as the first load: the contacts after the marker's max.
     */
    override fun fetchSyncPage(): Deferred<Any> = fetchInitialPage()

    @Suppress("UNCHECKED_CAST")
    override fun parseResponse(response: Response<*>): List<Contact> {
        // A null body gives an empty list. prepareSave then maps nothing, and save returns without
        // writing.
        val page = (response.body() as ContentResponse<Contact>?)?.content.orEmpty()
        // Saved before returning, so by the time the page is handed on, the marker already covers
        // these contacts.
        contacts.save(contacts.prepareSave(page, true))
        return page
    }

    /** Older contacts than the marker's are never asked for: a first sync starts at the oldest. */
    override fun requiresSync(): Boolean = false

    /**
     * Reads the marker again on each call; nothing is cached.
     */
    override fun hasStoredMarker(): Boolean = syncMarkers.retrieve() != null
}
