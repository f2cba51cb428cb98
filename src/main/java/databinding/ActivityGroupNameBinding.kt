/*
 * Finds the group name field, the members list and the confirm button under a root view that the
 * caller has already inflated.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_group_name.xml: the name field, the members list and the confirm button. */
class ActivityGroupNameBinding(
    val root: View,
    val groupNameInput: EditText,
    val membersList: RecyclerView,
    val confirmButton: Button,
) {
    /**
     * A missing id throws at once from requireViewById.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityGroupNameBinding(
            view, view.requireViewById(R.id.group_name_input), view.requireViewById(R.id.members_list),
            view.requireViewById(R.id.confirm_button),
        )
    }
}
