/*
 * Marks a contact sync as running, then picks the sync path from a stored flag. Once the ZIP sync
 * is recorded as done, contacts sync through REST calls.
 */
package app.websocket

import app.logging.Logger2
import app.prefs.PreferenceHelper
import kotlinx.coroutines.CoroutineScope

class ContactSyncRunner2(val contactSyncHandlerCoroutineContext: ChannelNestedUser) : suspend (CoroutineScope) -> Unit {

  override suspend operator fun invoke(scope: CoroutineScope) {
    with(contactSyncHandlerCoroutineContext) {
        syncInProgress.setValue(true)
      // An absent flag defaults to false, so a first run takes the ZIP download path.
      if (PreferenceHelper.get(preferences.store, "key_contact_sync_by_zip_done", false) as Boolean) {
        Logger2.debug("Using REST API to sync contacts")
        syncWithContacts()
      } else {
        Logger2.debug("Using ZIP download to sync contacts")
        syncContactsFromZip()
      }
    }
  }
}
