/*
 * Binds the group-name screen's generated view binding to its content view.
 */
package groupnamevm

import android.view.View
import databinding.ActivityGroupNameBinding

/** Binds the group-name screen's content view. */
object GroupNameBindingFactory : (View) -> ActivityGroupNameBinding {
    /**
     * Fails if the view lacks the views the binding expects.
     */
    override fun invoke(p1: View): ActivityGroupNameBinding = ActivityGroupNameBinding.bind(p1)
}
