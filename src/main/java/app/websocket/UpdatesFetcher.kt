/*
 * Fetches up to 100 channels ordered by updatedId descending. When a last cursor exists, its id is
 * passed as untilId so paging continues from it; otherwise both bounds are null.
 */
package app.websocket

import app.channel.ChannelCursor
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

class UpdatesFetcher(
  val uScope: ChannelSource,
  val lastFetchedChannelCursor: ChannelCursor?
) : suspend (CoroutineScope) -> Response<*> {

  override suspend fun invoke(scope: CoroutineScope): Response<*> {
    val last = lastFetchedChannelCursor
    return if (last != null) {
      val untilId = last.id
      uScope.api.getChannels(null, 100, "updatedId,DESC", true, null, untilId)
    } else {
      uScope.api.getChannels(null, 100, "updatedId,DESC", true, null, null)
    }
  }
}
