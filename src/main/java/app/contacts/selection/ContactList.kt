/*
 * A mutable list of chosen contacts, plus a stream that announces each contact added or removed.
 */
package app.contacts.selection

import app.data.Contact
import io.reactivex.subjects.PublishSubject

/** The contacts chosen so far, and each change made to them. */
class ContactList(val contacts: MutableList<Contact>) {
    /**
     * A PublishSubject replays nothing: subscribers see only changes emitted after they subscribe.
     */
    val changes: PublishSubject<ContactChange> = PublishSubject.create()
}

/** A change of a contact selection. */
sealed class ContactChange(val contact: Contact)

/**
 * Emitted when a contact joins the selection.
 */
class ContactAdded(contact: Contact) : ContactChange(contact)

/**
 * Emitted when a contact leaves the selection.
 */
class ContactRemoved(contact: Contact) : ContactChange(contact)
