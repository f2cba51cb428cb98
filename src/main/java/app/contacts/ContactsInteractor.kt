package app.contacts

import app.continuation.SessionStore
import app.mapping.map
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
        if (!response.isSuccessful || user == null) throw UnsuccessfulRequestException
        sharedPrefsStorage.setUserId(user.id)
        user
    }

    /** Fetches the colleagues (web/users without ids: every user) into the contact table the colleagues list reads. */
    fun syncContacts(): Single<List<ContactResponse>> = rxSingle(dispatcher) {
        val response = apiInterface.getContacts(emptyList())
        val contacts = response.body()
        if (!response.isSuccessful || contacts == null) throw UnsuccessfulRequestException
        contactDao.upsertAll(contacts.map { it.map() })
        contacts
    }
}
