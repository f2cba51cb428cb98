/*
 * Requests up to 100 contacts bounded by both markers, letting the direction pick the sort order;
 * either bound may be null and is then passed as null to getContacts.
 */
package app.websocket

import com.quaranix.messenger.android.io.model.receive.ContentResponse
import retrofit2.Response

/**
 * Fetches contacts between the given markers, sorted for the given direction.
 */
internal class ContactsRangeFetcher(
    private val owner: ContactSource,
    private val direction: PagingDirection,
    private val minMarker: Long?,
    private val maxMarker: Long?
) {
    suspend fun fetch(): Response<ContentResponse<Contact>> {
        return owner.apiClient.getContacts(
            lastId = null,
            limit = 100,
            sort = direction.sort,
            increaseMarker = true,
            contactsMin = minMarker,
            contactsMax = maxMarker,
        )
    }
}
