/*
 * Requests up to 100 contacts in ascending update-id order from the given marker onward, with no
 * upper bound; increaseMarker is always sent as true.
 */
package app.websocket

import com.quaranix.messenger.android.io.model.receive.ContentResponse
import retrofit2.Response

/**
 * Fetches one page of contacts starting at the given marker.
 */
internal class ContactsPageFetcher(
    private val owner: ContactSource,
    private val marker: Long?
) {

    suspend fun fetch(): Response<ContentResponse<Contact>> {
        return owner.apiClient.getContacts(
            lastId = null,
            limit = 100,
            sort = "updatedId,ASC",
            increaseMarker = true,
            contactsMin = marker,
            contactsMax = null,
        )
    }
}
