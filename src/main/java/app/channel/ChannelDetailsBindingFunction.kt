/*
 * Adapts the generated view-binding bind call into a function value, so an already-inflated root
 * view can be turned into its binding.
 */
package app.channel

import android.view.View
import com.quaranix.messenger.android.databinding.ActivityChannelDetailsBinding

class ChannelDetailsBindingFunction: (View) -> ActivityChannelDetailsBinding {
    override operator fun invoke(view: View): ActivityChannelDetailsBinding {
        return ActivityChannelDetailsBinding.bind(view)
    }
}
