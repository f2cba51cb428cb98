/*
 * Holds the bound playback service, set from the binder on connect and cleared on disconnect, so
 * readers must expect null.
 */
package app.di

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import app.feed2.MediaPlaybackBinder
import com.quaranix.messenger.android.feature.home.news.MediaPlaybackService

class MediaPlaybackConnection( val context: Context) : ServiceConnection {
    var service: MediaPlaybackService? = null

    override fun onServiceConnected(name: ComponentName, service: IBinder?) {
        // The cast throws if the binder is not a MediaPlaybackBinder.
        this.service = (service as MediaPlaybackBinder).service
    }

    override fun onServiceDisconnected(name: ComponentName) {
        service = null
    }
}
