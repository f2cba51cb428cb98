/*
 * A stateless function object that binds a given root view to the event details binding; its
 * single instance is shared.
 */
package eventsvm

import android.view.View
import databinding.ActivityEventDetailsBinding

/** Binds the event details screen's content view; the activity's viewBinding factory. */
object EventDetailsBindingFactory : (View) -> ActivityEventDetailsBinding {
    override fun invoke(view: View): ActivityEventDetailsBinding = ActivityEventDetailsBinding.bind(view)
}
