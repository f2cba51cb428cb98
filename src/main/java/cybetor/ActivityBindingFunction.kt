/*
 * Turns an inflated view into the activity's view binding, for use where a View-to-binding
 * function is expected.
 */
package cybetor

import android.view.View
import com.quaranix.messenger.android.databinding.ActivityCybeTorBinding

object ActivityBindingFunction : Function1<View, ActivityCybeTorBinding> {

    override inline operator fun invoke(p1: View): ActivityCybeTorBinding {
        return ActivityCybeTorBinding.bind(p1)
    }
}
