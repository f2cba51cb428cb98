/*
 * A suspending step, run with the view model and an audio URL: it makes sure the playback service
 * is bound, attaches the view model as its listener, records a play event and starts the URL.
 */
package app.feed2

import android.content.Context
import android.content.Intent
import androidx.media3.common.MediaItem
import com.quaranix.messenger.android.feature.home.news.MediaPlaybackService
import kotlinx.coroutines.delay
import tasks.JsonConverter

/**
 * The listen path's last step: binds MediaPlaybackService through the view model's connection
 * (when it isn't yet), makes the view model the service's listener and plays the article's audio
 * at [url] in the service's player.
 */
class ChannelGroupDetailsViewModel(private val viewModel: NewsViewModel, private val url: String) {
    suspend operator fun invoke() {
        val connection = viewModel.mediaPlaybackServiceStarter
        if (connection.service == null) {
            val context = connection.context
            // BIND_AUTO_CREATE creates the service when needed; a false result means no bind
            // happened, so loading is turned off and nothing plays.
            if (!context.bindService(Intent(context, MediaPlaybackService::class.java), connection, Context.BIND_AUTO_CREATE)) {
                viewModel.setLoading(false, false)
                return
            }
            // The connection gets the service on the main thread.
            while (connection.service == null) delay(50)
        }
        // Not null here: either the service was bound already, or the wait above ended once the
        // connection received it.
        val service = connection.service!!
        service.listener = viewModel
        // The event is sent with a JSON object whose actionType is play.
        service.analytics.track("listen_article", JsonConverter.toJson(mapOf("actionType" to "play")))
        service.player.run {
            // Setting the media item replaces what the player held; prepare comes before play so
            // that the player loads it.
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            play()
        }
    }
}
