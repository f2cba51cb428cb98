/*
 * Decodes each JSON string into a ContactResponse and adds it to a shared holder. Once the holder
 * reaches 20000 entries, the batch goes to the syncer. If the syncer reports more than 500, the
 * collector pauses two seconds, then starts a fresh list.
 */
package app.websocket

import app.logging.Logger2
import app.model.response.ContactResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

class PageCollector(
  val syncer: ZipChannelSyncer,
  val itemsHolder: Ref.ObjectRef<ArrayList<ContactResponse>>,
  private val responseChannel: Channel<Any>,
) : suspend (String) -> Unit {
  override suspend fun invoke(result: String) {
    val response = syncer.json.decodeFromString(ContactResponse.serializer(), result)
    itemsHolder.element.add(response)
    // Fewer than 20000 entries are never sent here, so a final partial batch stays in the holder
    // after the last call.
    if (itemsHolder.element.size >= 20000) {
      val size = syncer.sendContacts(itemsHolder.element, responseChannel)
      if (size > 500) {
        Logger2.info("Waiting for 2000 ms..")
        delay(2000)
      }

      itemsHolder.element = ArrayList()
    }
  }
}
