/*
 * Sends the page for uuid only while its stored cursor still equals the first-page cursor; any
 * other cursor means nothing is sent.
 */
package app.websocket

import app.logging.Logger2
import app.paging.CursorUtils
import kotlinx.coroutines.CoroutineScope

class FirstPageSyncer(val u: ChannelNestedUser,
  val uuid: String, ) : suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope) {
    val firstCursor = u.cursorStore.getCursor(uuid)
    if (firstCursor == CursorUtils.firstPageCursor()) {
      Logger2.debug("Syncing first page of $uuid")
      u.sendPage(uuid)
    }
  }
}
