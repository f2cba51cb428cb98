package settings.ui

import android.content.DialogInterface
import app.base.ChatScreen
import app.channel2.AbstractChatActivity
import com.quaranix.messenger.android.databinding.FeedbackDialogBinding
import feedback.reminderFrequencies
import app.persistence.schema.AudioMessage
import com.quaranix.messenger.android.feature.settings.SettingsActivity

/**
 * The action decides how target and payload are cast; a mismatched pairing throws
 * ClassCastException on click.
 */
class SettingsDialogClickListener(val target: ChatScreen, val payload: Any, val action: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                val activity = target as SettingsActivity
                val binding = payload as FeedbackDialogBinding
                val sharedPrefsStorage = activity.sharedPrefsStorage
                // which is the chosen list position, stored as is and reused below as an index
                // into reminderFrequencies.
                sharedPrefsStorage.store.getInteger("key_feedback_reminder_frequency", 0).set(which)
                binding.frequencyText.setText(activity.getString(reminderFrequencies[which]))
                di.dismiss()
            }
            else -> {
                val activity = target as AbstractChatActivity
                val message = payload as AudioMessage
                // A missing message id becomes an empty string instead of being skipped.
                activity.viewModel.deleteMessage(message.base.messageId ?: "")
                di.dismiss()
            }
        }
    }
}
