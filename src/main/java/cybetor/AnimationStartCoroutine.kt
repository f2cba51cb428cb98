/*
 * Waits one second in a coroutine, then starts the given animation on the activity's animated
 * view.
 */
package cybetor

import android.view.animation.Animation
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity
import kotlinx.coroutines.delay

class AnimationStartCoroutine(
    private val activity: CybeTorActivity,
    private val animation: Animation
) {

    suspend fun run() {
        delay(1000)
        activity.binding.animatedView.startAnimation(animation)
    }
}
