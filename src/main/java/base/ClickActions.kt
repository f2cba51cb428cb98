/*
 * Routes clicks on the group-name screen by a kind number.
 */
package base

import android.view.View
import com.quaranix.messenger.android.feature.createchannel.groupname.GroupNameActivity

/** Click actions of the group-name screen; 16 is its back button, which returns the typed name. */
class ClickActions(private val activity: GroupNameActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any kind other than 16 makes the click do nothing.
        if (kind == 16) activity.returnGroupName()
    }
}
