/*
 * Callback for a tap on a contact in a selection list.
 */
package contacts.list

import app.data.Contact

/** Told when a contact of a selection list is tapped. */
interface ContactItemListener {
    fun toggleContactSelection(contact: Contact)
}
