/*
 * Writes the contacts a contact sync fetched. The responses become table rows, the rows are
 * upserted, and then the sync marker widens over their update ids.
 */
package app.websocket

import app.mapping.map
import app.model.response.ContactResponse
import app.persistence.dao.ContactDao

/** The contact table as the contact syncs write it, with the contact sync's marker. */
class CommunityRepository(
    private val contactDao: ContactDao,
    private val syncMarkers: SyncMarkerDaoFactory,
) {
    /** The rows that store [contacts] as the contact table keeps them. */
    fun prepareSave(contacts: List<ContactResponse>, skipNewColleagues: Boolean): List<app.data.Contact> =
        contacts.map { it.map() }

    /** Stores the rows and widens the contact sync's marker over them. */
    fun save(rows: List<app.data.Contact>) {
        // An empty page writes nothing and leaves the marker as it is.
        if (rows.isEmpty()) return
        contactDao.upsertAll(rows)
        // Runs after the upsert. If the upsert throws, the marker is not widened.
        syncMarkers.widen(rows.map { it.updatedId })
    }
}
