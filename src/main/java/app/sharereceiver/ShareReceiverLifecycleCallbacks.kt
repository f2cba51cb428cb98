/*
 * Clears the click handler's subscriptions when the activity it was built with stops; other
 * activities' stops are ignored.
 */
package app.sharereceiver

import android.app.Activity
import app.camera.CameraLifecycleCallbacks

class ShareReceiverLifecycleCallbacks(val clickHandler: ShareChannelClickHandler) : CameraLifecycleCallbacks() {
    override fun onActivityStopped(activity: Activity) {
        if(activity == clickHandler.activity) {
            clickHandler.subscriptions.clear()
        }
    }
}
