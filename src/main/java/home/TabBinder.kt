/*
 * Adapts an observed value to the home screen's action button as a plain function.
 */
package home

import animation.hideWithAnimation
import animation.showWithAnimation
import com.quaranix.messenger.android.databinding.ActivityHomeBinding
import com.quaranix.messenger.android.feature.home.HomeActivity

/**
 * Binds a model value to the home screen's bars; [kind] 1: whether a new chat may be started
 * shows or hides the action button (its click starts one on the chats tab).
 */
class TabBinder(
    private val activity: HomeActivity,
    private val binding: ActivityHomeBinding,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Other kinds do nothing, and a finishing activity is skipped so no animation starts on a
        // closing screen.
        if (kind == 1 && !activity.isFinishing) {
            // Only true shows the button; null or false hides it.
            if (value == true) binding.fab.showWithAnimation(100) else binding.fab.hideWithAnimation()
        }
    }
}
