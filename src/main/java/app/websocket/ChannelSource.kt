/*
 * Loads channel pages from the server, saves them, and keeps one sync marker holding the known
 * update-id range. Initial and sync loads read the marker and hand it to a ChannelsPageFetcher,
 * while directional pages call getChannels with explicit bounds. parseResponse saves each page,
 * widens the marker through SyncRangeMerger and returns the valid, accepted channels in update-id
 * order.
 */
package app.websocket

import app.channels.ChannelDaoWrapper
import app.network.direction
import app.util.isSuccess
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.ContentResponse
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import retrofit2.Response
import kotlin.coroutines.CoroutineContext

/**
 * Fetches channel pages and stores the returned channels together with the sync marker.
 */
class ChannelSource(
    private val channelDaoWrapper: ChannelDaoWrapper,
    val coyoApiInterface: CoyoApiInterface,
    dispatcher: CoroutineContext,
    private val sharedPrefsStorage: SessionStore,
) : BaseMessageLoader(dispatcher) {

    /** The server's calls, as the page fetchers name them. */
    val api: CoyoApiInterface get() = coyoApiInterface

    override fun fetchPage(
        direction: PagingDirection,
        min: Long?,
        max: Long?
    ): Deferred<Any> = async {
        coyoApiInterface.getChannels(
            lastId = null,
            limit = 100,
            sort = direction.sort,
            includeMutedContent = true,
            min = min,
            max = max,
        )
    }

    /**
     * The marker is read on the calling thread before the coroutine starts, so the fetch uses the
     * marker as it was at call time.
     */
    override fun fetchInitialPage(): Deferred<Any> {
        val marker = channelDaoWrapper.getMarker()
        return async {
            ChannelsPageFetcher(this@ChannelSource, marker).fetch()
        }
    }

    override fun fetchSyncPage(): Deferred<Any> {
        val marker = channelDaoWrapper.getMarker()
        return async {
            ChannelsPageFetcher(this@ChannelSource, marker).fetch()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun parseResponse(
        response: Response<*>,
    ): List<Channel> {
        val rawChannels = mutableListOf<Channel>()
        val channelResponse = response.body() as ContentResponse<MessengerContent>?
        val content = channelResponse?.let { body ->
            if (body.content != null) body.content else null
        }
        val mappedChannels: List<Channel> = when {
            channelResponse != null && content != null -> {
                rawChannels.addAll(
                    content
                        .asSequence()
                        .filter { ErrorMapper.isValid(it) }
                        .map { ChannelMapper.map(it) }
                        .toList(),
                )
                // Only a successful backward page lets the merger treat the range as fully
                // fetched.
                val fetchedAll = response.isSuccess() && response.direction() == PagingDirection.BACKWARD
                // All content is saved, including items that failed ErrorMapper validation; the
                // saved result, not rawChannels, feeds the range merge and the returned list.
                val result = channelDaoWrapper.saveChannels(content)
                val marker = channelDaoWrapper.getMarker()
                val (min, max) = SyncRangeMerger.merge(
                    existingMin = marker?.min,
                    existingMax = marker?.max,
                    items = result,
                    fetchedAll = fetchedAll,
                )
                channelDaoWrapper.updateMarker(
                    SyncMarker(
                        min = min,
                        max = max,
                    ),
                )
                result
            }

            else -> emptyList()
        }
        // Keeps only saved channels that pass ChannelFilter and equal a validated mapped channel,
        // so invalid items are never returned even though they were saved; a missing body or
        // content returns an empty list and leaves the marker unchanged.
        return mappedChannels
            .asSequence()
            .filter { ChannelFilter.accept(it) }
            .filter { it in rawChannels }
            .sortedWith(ChannelComparator(ChannelComparator.BY_UPDATE_ID))
            .toList()
    }

    override fun requiresSync(): Boolean {
        val marker = channelDaoWrapper.getMarker()
        // A missing marker, or one whose min is above -1, means another sync is needed.
        return marker == null || marker.min > -1L
    }

    override fun hasStoredMarker(): Boolean = channelDaoWrapper.getMarker() != null
}
