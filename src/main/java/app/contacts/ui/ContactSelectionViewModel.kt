/*
 * Holds the screen's contact selection. contactList starts from a fresh mutable copy of
 * initialContacts, and the factory builds selectedContacts from that same list.
 */
package app.contacts.ui

import androidx.lifecycle.ViewModel
import app.contacts.selection.ContactList
import app.data.Contact
import app.feed.ChannelRepository
import app.selection.SelectedContactsFactory

class ContactSelectionViewModel(
    initialContacts: List<Contact>,
    selectedContactsFactory: SelectedContactsFactory,
    channelsRepository: ChannelRepository,
) : ViewModel() {

    // Selected contacts, starting with the initial ones
    val contactList = ContactList(mutableListOf(*initialContacts.toTypedArray()))
    val selectedContacts = selectedContactsFactory.create(contactList)
}
