/*
 * Returns the first listed contact whose id differs from the session's user id.
 */
package core

import app.continuation.SessionStore
import app.data.Contact

/** Picks the chat partner of a one-to-one chat: the member that is not the signed-in user. */
class UsersChecker(private val sessionStore: SessionStore) {
    /**
     * Contact.EMPTY comes back when the list is empty or holds only the signed-in user.
     */
    fun filterContact(contacts: List<Contact>): Contact =
        contacts.firstOrNull { it.id != sessionStore.userId } ?: Contact.EMPTY
}
