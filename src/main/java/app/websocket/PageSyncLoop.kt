/*
 * First queues a SyncRequest for every uuid without suspending; trySend fails instead of waiting
 * when the channel cannot take one. Then it sends each page in order, pausing one second after
 * each.
 */
package app.websocket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PageSyncLoop(val pagesWithUpdate: ArrayList<String>, val u: ChannelNestedUser) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    for (groupUuid in pagesWithUpdate) {
      u.syncRequests.trySend(SyncRequest(groupUuid)).isSuccess
    }
    for (groupUuid in pagesWithUpdate) {
      u.sendPage(groupUuid)
      delay(1000)
    }
  }
}
