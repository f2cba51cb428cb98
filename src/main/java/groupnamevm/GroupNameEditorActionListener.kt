/*
 * Makes the keyboard's done key run the same path as the confirm button.
 */
package groupnamevm

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.quaranix.messenger.android.feature.createchannel.groupname.GroupNameActivity
import databinding.ActivityGroupNameBinding

/** The keyboard's done action confirms the name, as the confirm button does when it is enabled. */
class GroupNameEditorActionListener(
    private val activity: GroupNameActivity,
    private val binding: ActivityGroupNameBinding,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Other actions return false, so their default handling still runs.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        // performClick runs the button's own listener, so done and the button share one path;
        // while the name is blank, done does nothing.
        if (binding.confirmButton.isEnabled) binding.confirmButton.performClick()
        // Done is consumed even when the button is disabled, so its default handling does not run.
        return true
    }
}
