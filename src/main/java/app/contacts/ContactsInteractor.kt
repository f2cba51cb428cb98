/*
 * Login-time operations wrapped as RxJava Singles. The work runs in the given coroutine context
 * when the Single is subscribed, not when the method is called. One operation fetches the current
 * user and saves their id in the session. The other runs a contact sync through ContactSource into
 * the contact DAO, with sync markers kept in the session's preferences.
 */
package app.contacts

import app.continuation.SessionStore
import app.sync.SyncMarkerDaoFactory
import app.websocket.CommunityRepository
import app.websocket.ContactSource
import app.model.response.ContactResponse
import app.persistence.dao.ContactDao
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import kotlin.coroutines.CoroutineContext

/** The signed-in user's own account and colleagues, as the login screens load them. */
class ContactsInteractor(
    private val apiInterface: CoyoApiInterface,
    private val sharedPrefsStorage: SessionStore,
    private val dispatcher: CoroutineContext,
    private val contactDao: ContactDao,
) {
    /** Fetches the signed-in user (web/users/me) and stores the user's id in the session. */
    fun loadCurrentUser(): Single<ContactResponse> = rxSingle(dispatcher) {
        val response = apiInterface.me()
        val user = response.body()
        // A failed status or an empty body errors the Single with UnsuccessfulRequestException,
        // and no user id is stored.
        if (!response.isSuccessful || user == null) throw UnsuccessfulRequestException
        // Only reached after a successful response with a body, so the session never gets a
        // partial user.
        sharedPrefsStorage.setUserId(user.id)
        user
    }

    /**
     * The contact sync over the colleagues list (ContactSource): the colleagues changed since the
     * stored marker (all of them the first time) into the contact table the colleagues list reads.
     */
    @Suppress("UNCHECKED_CAST")
    fun syncContacts(): Single<List<ContactResponse>> = rxSingle(dispatcher) {
        // One marker factory over the session preferences is shared by the repository and the
        // source, so both read and write the same markers.
        val markers = SyncMarkerDaoFactory(sharedPrefsStorage.preferences)
        // The cast is unchecked, so element types are not verified here; a mismatch would surface
        // only when an element is used as ContactResponse.
        ContactSource(apiInterface, dispatcher, CommunityRepository(contactDao, markers), markers).sync() as List<ContactResponse>
    }
}
