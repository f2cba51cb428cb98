/*
 * A click listener chosen by kind number. Only kind 25 acts, and only while the confirm button is
 * enabled. Whether it creates the group or returns the name depends on whether the activity
 * reports any members.
 */
package ui

import android.view.View
import com.quaranix.messenger.android.feature.createchannel.groupname.GroupNameActivity
import databinding.ActivityGroupNameBinding

/**
 * Click on the group-name screen's confirm button (kind 25): with members chosen the group is
 * created, else the typed name goes back to the screen that asked for it.
 */
class ViewClickListener(
    private val kind: Int,
    private val activity: GroupNameActivity,
    private val binding: ActivityGroupNameBinding,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind != 25 || !binding.confirmButton.isEnabled) return
        if (activity.groupMembers().isNotEmpty()) activity.submitGroup() else activity.returnGroupName()
    }
}
