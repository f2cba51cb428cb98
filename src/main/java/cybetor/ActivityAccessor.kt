/*
 * Exposes an activity as a no-argument function that returns one of three activity calls, picked
 * by kind each time it is invoked.
 */
package cybetor

import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity

class ActivityAccessor(
    private val activity: CybeTorActivity,
    private val kind: Int
): () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.z()
            1 -> activity.i()
            else -> activity.A()
        }
    }
}
