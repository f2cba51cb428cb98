/*
 * Reacts to the group-name view model's LiveData, with a fixed kind picking which value it
 * handles.
 */
package groupnamevm

import androidx.lifecycle.Observer
import app.data.ChannelEntity
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.createchannel.groupname.GroupNameActivity

/**
 * 0: the name state enables the confirm button. 1: the create result opens the new group chat
 * and closes the screen, or tells of the failure.
 */
class GroupNameObserver(private val activity: GroupNameActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 0) {
            // Only exactly true enables the button; null or false disables it, and a missing
            // button is skipped.
            activity.findViewById<android.view.View>(R.id.confirm_button)?.isEnabled = value == true
            return
        }
        when (value) {
            is ChannelEntity -> {
                // The "channelId" extra tells the contact picker that the group now exists, so it
                // closes as well.
                activity.setResult(android.app.Activity.RESULT_OK, android.content.Intent().putExtra("channelId", value.id))
                activity.navigator.openChannelEntity(value, true)
                // Finishes after the chat is opened, so the result is set before the screen goes.
                activity.finish()
            }
            is Throwable -> android.widget.Toast.makeText(activity, value.message ?: value.toString(), android.widget.Toast.LENGTH_LONG).show()
        }
    }
}
