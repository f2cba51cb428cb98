/*
 * Each listener keeps the service and reaches the listen button through its nullable listener
 * field, so nothing happens while none is attached.
 */
package app.feed2

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.quaranix.messenger.android.feature.home.news.MediaPlaybackService

// The player listeners MediaPlaybackService adds in onCreate.

class PlaybackStateListener(val service: MediaPlaybackService) : Player.Listener {
    // Once the audio plays, the listener's listen button stops loading.
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // A pause reports false and leaves the loading state alone.
        if (isPlaying) service.listener?.setLoading(false, false)
    }
}

class PlaybackErrorListener(val service: MediaPlaybackService) : Player.Listener {
    // Audio that can't be played ends the listen button's loading too.
    override fun onPlayerError(error: PlaybackException) {
        service.listener?.setLoading(false, false)
    }
}

/**
 * Adds no callbacks; Player.Listener's methods all default to doing nothing.
 */
class PlaybackPositionListener(val service: MediaPlaybackService) : Player.Listener
