/*
 * Rules the channel sync applies to server channels: convert each response to a stored channel,
 * hand on only channels not marked deleted, sort them by update id, and widen the stored range of
 * update ids over a saved page. The objects do not depend on each other. SyncRangeMerger returns
 * the range as a (min, max) pair.
 */
package app.websocket

import com.quaranix.messenger.android.io.model.receive.ChannelResponse

/** A channel as the server lists it, as it is stored (for the list the sync hands on). */
object ChannelMapper {
    fun map(response: ChannelResponse): Channel = response.toChannel("")
}

/** The channels the sync hands on: those not deleted. */
object ChannelFilter {
    /**
     * A null deleted flag counts as not deleted, so the channel is kept.
     */
    fun accept(channel: Channel): Boolean = channel.deleted != true
}

/** Orders stored channels; [BY_UPDATE_ID]: by update id, oldest change first. */
class ChannelComparator(private val order: Int) : Comparator<Channel> {
    /**
     * Sorts by ascending updatedId. Equal ids compare as 0, so a stable sort keeps their incoming
     * order.
     */
    override fun compare(first: Channel, second: Channel): Int = first.updatedId.compareTo(second.updatedId)

    companion object {
        const val BY_UPDATE_ID = 0
    }
}

/** Widens the channel sync's stored range of update ids over a saved page. */
object SyncRangeMerger {
    /**
     * The lower end drops to -1 once a backward page came back ([fetchedAll]): nothing older
     * remains; else both ends widen over the page's channels. With neither a stored range nor
     * channels, both ends are Long.MIN_VALUE.
     */
    fun merge(existingMin: Long?, existingMax: Long?, items: List<Channel>, fetchedAll: Boolean): Pair<Long, Long> {
        val ids = items.map { it.updatedId }
        // The larger of the stored max and the page's highest id. Without either, the result is
        // Long.MIN_VALUE.
        val max = listOfNotNull(existingMax, ids.maxOrNull()).maxOrNull() ?: Long.MIN_VALUE
        // The elvis belongs to the else branch. Example: stored min 5, page ids [3, 9], fetchedAll
        // false gives 3. With fetchedAll true the result is -1 whatever the ids are.
        val min = if (fetchedAll) -1L else listOfNotNull(existingMin, ids.minOrNull()).minOrNull() ?: Long.MIN_VALUE
        return min to max
    }
}
