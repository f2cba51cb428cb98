/*
 * Hands group name edits to the group name screen.
 */
package injection

import android.text.Editable
import android.text.TextWatcher
import com.quaranix.messenger.android.feature.createchannel.groupname.GroupNameActivity
import databinding.ActivityGroupNameBinding

/** Kind 1: each change of the group name is handed to the screen's view model. */
class TextChangeWatcher(
    private val kind: Int,
    private val binding: ActivityGroupNameBinding,
    private val activity: GroupNameActivity,
) : TextWatcher {
    /**
     * Only the finished text matters, so the earlier callbacks do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        // The text is read from the input field rather than from s, and other kinds ignore edits.
        if (kind == 1) activity.onGroupNameChanged(binding.groupNameInput.text)
    }
}
