/*
 * Fetches one page of up to 100 channels from the source's API, sorted by the direction's sort key
 * and bounded by the optional fromId and toId.
 */
package app.websocket

import kotlinx.coroutines.CoroutineScope

class ChannelPageFetcher (
  private  val uScope: ChannelSource,
  private  val direction: PagingDirection,
  private val fromId: Long?,
  private  val toId: Long?
) : suspend (CoroutineScope) -> Any? {

  override suspend fun invoke(scope: CoroutineScope): Any? {
    return uScope.api.getChannels(null, 100, direction.sort, true, fromId, toId)
  }
}
