package app.feed2

import android.os.Binder
import com.quaranix.messenger.android.feature.home.news.MediaPlaybackService

/**
 * The binder MediaPlaybackService returns from onBind (its PlaybackBinder); MediaPlaybackConnection
 * takes the running service from it.
 */
class MediaPlaybackBinder(val service: MediaPlaybackService) : Binder()
