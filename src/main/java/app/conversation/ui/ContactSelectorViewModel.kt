/*
 * Keeps the picker's state in StateFlows: the query, the matching contacts, the field being edited
 * and the selection of every field. search runs a read-only Room query and publishes its result
 * only if the query is still current. toggle changes only the entry of the selected field, so
 * selectField should run first; the key starts empty.
 */
package app.conversation.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.util.performSuspending
import app.data.Contact
import app.data.ContactEntry
import app.persistence.dao.ContactDao
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The contact selector of a form's user fields: the selections of every field by field key, the
 * field being edited, and the active colleagues that match the search.
 */
class ContactSelectorViewModel(private val contactDao: ContactDao) : ViewModel() {

    /** The selected contacts of each user field, by field key; handed back to the form. */
    val contactsState = MutableStateFlow<Map<String, List<ContactEntry>>>(emptyMap())
    val selectedKey = MutableStateFlow("")
    val query = MutableStateFlow("")
    val contacts = MutableStateFlow<List<Contact>>(emptyList())

    init {
        // Runs the empty query at once, so the list is filled before the user types.
        search("")
    }

    fun selectField(key: String) {
        selectedKey.value = key
    }

    fun search(text: String) {
        query.value = text
        // The DAO builds the WHERE clause and its arguments; each argument is bound as text by
        // position, starting at 1.
        val (selection, args) = ContactDao.buildActiveContactQuery(text)
        viewModelScope.launch {
            val result = performSuspending(contactDao.database, true, false) { connection ->
                val statement = connection.prepare("SELECT * FROM contact WHERE $selection ORDER BY lastName COLLATE NOCASE ASC, firstName COLLATE NOCASE ASC")
                try {
                    args.forEachIndexed { i, arg -> statement.bindText(i + 1, arg.toString()) }
                    buildList { while (statement.step()) add(contactDao.contactFromStatement(statement)) }
                } finally {
                    statement.close()
                }
            }
            // Stale results are dropped: if the user typed again before this query finished, a
            // newer search owns the list.
            if (query.value == text) contacts.value = result
        }
    }

    fun isSelected(contact: Contact) = contactsState.value[selectedKey.value].orEmpty().any { it.user.id == contact.id }

    /** Adds or removes [contact] in the current field; a single-select field keeps one contact. */
    fun toggle(contact: Contact, multiSelect: Boolean) {
        val key = selectedKey.value
        val current = contactsState.value[key].orEmpty()
        // A contact that is already selected is removed. Otherwise multi-select appends and
        // single-select replaces: with [u1] selected, toggling u2 gives [u1, u2] or [u2].
        val updated = when {
            current.any { it.user.id == contact.id } -> current.filterNot { it.user.id == contact.id }
            multiSelect -> current + ContactEntry(contact)
            else -> listOf(ContactEntry(contact))
        }
        // A new map is assigned, because a StateFlow emits only when its value changes.
        contactsState.value = contactsState.value + (key to updated)
    }
}
