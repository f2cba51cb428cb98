/*
 * Turns a contact list's change stream into LiveData of copied snapshots, each copied while
 * synchronized on the contacts collection. fromCallable takes the first copy at subscription, and
 * LATEST drops all but the newest copy when the observer lags.
 */
package app.selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData
import app.contacts.selection.ContactList
import app.state.SelectedContactList
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable

/** Follows a contact selection: its current contacts after each change, starting with the initial ones. */
class SelectedContactsFactory {
    fun create(contactList: ContactList): LiveData<SelectedContactList> =
        contactList.changes
            .map { synchronized(contactList.contacts) { SelectedContactList(contactList.contacts.toList()) } }
            .startWith(Observable.fromCallable { synchronized(contactList.contacts) { SelectedContactList(contactList.contacts.toList()) } })
            .toFlowable(BackpressureStrategy.LATEST)
            .toLiveData()
}
