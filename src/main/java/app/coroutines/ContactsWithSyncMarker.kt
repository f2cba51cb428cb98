/*
 * Pairs a list of contacts with the SyncMarker that goes with it.
 */
package app.coroutines

import app.sync.SyncMarker

data class ContactsWithSyncMarker(
    val contacts: ArrayList<*>,
    val marker: SyncMarker,
)
