package app.feed2

import androidx.media3.session.MediaSession
import com.quaranix.messenger.android.feature.home.news.MediaPlaybackService

/** The callback of MediaPlaybackService's media session (media3's default handling). */
class MediaSessionCallback(val service: MediaPlaybackService) : MediaSession.Callback
