/*
 * Tracks a bound web socket service: the service field follows the connect and disconnect
 * callbacks, and unbind calls unbindService only while bound is true.
 */
package app.di

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import app.continuation.SessionStore
import app.websocket.ServiceBinder
import com.quaranix.messenger.android.io.network.WebSocketService
import timber.log.Timber

class WebSocketConnection(
    val context: Context,
    val sharedPrefsStorage: SessionStore
) : ServiceConnection {
    /**
     * Nothing in this class sets it to true, so unbind does nothing unless the binding code sets
     * it.
     */
    var bound = false

    var webSocketService: WebSocketService? = null

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        webSocketService = (service as ServiceBinder).service
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        webSocketService = null
    }

    fun unbind() {
        if (bound) {
            try {
                context.unbindService(this)
            } catch (t: Throwable) {
                Timber.e(t)
            } finally {
                // Cleared in finally so that an unbind that throws is not repeated.
                bound = false
            }
        }
    }
}
