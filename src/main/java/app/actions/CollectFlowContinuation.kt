/*
 * Collects the feed observed for a channel and entity, running upstream on the view model's
 * dispatcher, and replaces _feed with a loaded feed-preview widget for each mapped item; suspends
 * until the flow completes.
 */
package app.actions

import app.dao.mapFlow
import com.quaranix.messenger.android.R
import kotlinx.coroutines.flow.flowOn

suspend fun ChannelGroupDetailsViewModel.collectFeed(channelUid: String, entityId: String) {
    val previews = repository.observeFeed(channelUid, entityId)
        .flowOn(dispatcher)
        .mapFlow(feedMapper::map)
    return previews.collect { post ->
        _feed.value = WidgetViewState.Loaded(
            WidgetElement.FeedPreview(
                title = context.getString(R.string.channel_feed),
                post = post,
            ),
        )
    }
}
