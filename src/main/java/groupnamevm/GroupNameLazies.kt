/*
 * Makes the group-name screen's parts when first needed, with a fixed kind choosing which one.
 */
package groupnamevm

import androidx.recyclerview.widget.LinearLayoutManager
import com.quaranix.messenger.android.feature.createchannel.groupname.GroupNameActivity
import members.MembersAdapter

/** The screen's lazily made parts: 0 the members adapter, 1 its layout manager's twin, 2 the layout manager. */
class GroupNameLazies(private val activity: GroupNameActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // The members are submitted once when the adapter is made; later changes need another
        // submitList.
        0 -> MembersAdapter(activity.contactImageLoader).apply { submitList(activity.groupMembers()) }
        else -> LinearLayoutManager(activity)
    }
}
