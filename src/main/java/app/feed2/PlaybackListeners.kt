package app.feed2

import androidx.media3.common.Player
import com.quaranix.messenger.android.feature.home.news.MediaPlaybackService

// The player listeners MediaPlaybackService adds in onCreate.

class PlaybackStateListener(val service: MediaPlaybackService) : Player.Listener

class PlaybackErrorListener(val service: MediaPlaybackService) : Player.Listener

class PlaybackPositionListener(val service: MediaPlaybackService) : Player.Listener
