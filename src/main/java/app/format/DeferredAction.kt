package app.format

import android.content.Intent
import android.database.SQLException
import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel
import com.quaranix.messenger.android.feature.apps.form.contactselector.ContactSelectorActivity
import app.data2.h_2

class DeferredAction(private val flag: Boolean, private val kind: Int, private val target: Any?) : () -> Any? {

    override operator fun invoke(): Any? = when (kind) {
        // The callback gets the inverse of flag.
        0 -> { (target as (Boolean) -> Unit).invoke(!flag); Unit }
        1 -> { commitSelection(target as ContactSelectorActivity, flag) }
        else -> invoke(target as h_2, flag)
    }

    private fun commitSelection(activity: ContactSelectorActivity, required: Boolean) {
        val intent = Intent()
        // The current selection map is copied into the result so the caller gets it after
        // finish().
        intent.putExtra("contact_map", FormAppViewModel.ContactSelectionStateMap(activity.viewModel.contactsState.value))
        intent.putExtra("selected_key_id", activity.currentKey)
        intent.putExtra("is_required_field", required)
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1, intent)
        activity.finish()
    }

    private fun invoke(pool: h_2, tag: Boolean) {
        val sb = StringBuilder().apply {
            append("Timed out attempting to acquire a ")
            // flag says whether the timed-out acquire was for a reader.
            append(if (tag) "reader" else "writer")
            append(" connection.")
            append("\n\nWriter pool:\n")
            pool.i.d(this)

            append("Reader pool:")
            append('\n')
            pool.e.d(this)
        }.toString()
        try {
            // Logs the pool dump at level 5 before throwing.
            Ec.i_2.q(5, sb)
            // The NullPointerException is not an SQLException, so the catch does not handle it and
            // it reaches the caller.
            throw NullPointerException()
        } catch(t: SQLException) {
            t.printStackTrace()
        }
    }

}
