/*
 * Counts started activities to decide when the websocket service is bound. It binds on any
 * activity start while the user is signed in and the service is not already bound, and unbinds
 * when the count returns to zero. The other constructor dependencies are held as public
 * properties.
 */
package app.camera

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.content.ChatRepository
import app.continuation.SessionStore
import app.di.MediaPlaybackConnection
import app.di.WebSocketConnection
import app.websocket.ChannelNestedUser
import app.websocket.UploadManager
import com.quaranix.messenger.android.io.network.WebSocketService
import io.reactivex.Scheduler

/**
 * The parts that keep the app's data in step with the server: the socket, the syncer and the
 * uploads. As the application's lifecycle observer it binds the websocket service while a
 * signed-in user has a screen of the app started (also the first screen after sign-in) and
 * unbinds it when the last one stops.
 */
class SyncController(
    val serviceStarter: WebSocketConnection,
    val scheduler: Scheduler,
    val activeChannel: ActiveChannel,
    val modelSyncer: ChannelNestedUser,
    val fileUploader: UploadManager,
    val sharedPrefsStorage: SessionStore,
    val timeTrackingRepository: ChatRepository,
    val uniqueable: Uniquizer,
    val mediaPlaybackServiceStarter: MediaPlaybackConnection
) : Application.ActivityLifecycleCallbacks {
    private var startedActivities = 0

    override fun onActivityStarted(activity: Activity) {
        // The count rises before the sign-in check, so it stays balanced with the stops of
        // activities started while signed out.
        startedActivities++
        if (sharedPrefsStorage.isLoggedIn && !serviceStarter.bound) {
            val context = activity.applicationContext
            // bound stores bindService's result, so a bind that failed is tried again on the next
            // start.
            serviceStarter.bound = context.bindService(Intent(context, WebSocketService::class.java), serviceStarter, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Example: with two screens started, stopping one leaves the count at 1 and keeps the
        // socket; stopping the other unbinds. A stop during a configuration change keeps the
        // binding, because the recreated activity starts right after and finds bound still true.
        if (--startedActivities == 0 && !activity.isChangingConfigurations) serviceStarter.unbind()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
