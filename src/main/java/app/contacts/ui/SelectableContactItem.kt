/*
 * A contact list row that carries a selected flag. Both its key and its label are the contact's
 * id.
 */
package app.contacts.ui

import app.data.Contact
import app.data.ContactListItem

data class SelectableContactItem(
    override val contact: Contact,
    val selected: Boolean,
) : ContactListItem(contact) {
    override val key: Any
        get() = contact.id

    override val label: String
        get() = contact.id
}
