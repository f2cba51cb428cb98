/*
 * Handles a dialog button by deleting an audio message from a chat screen and then closing the
 * dialog.
 */
package settings.ui

import android.content.DialogInterface
import app.base.ChatScreen
import app.channel2.AbstractChatActivity
import app.persistence.schema.AudioMessage

class SettingsDialogClickListener(val target: ChatScreen, val payload: Any, val action: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        // Every action value and every button take this same branch.
        when (action) {
            else -> {
                val activity = target as AbstractChatActivity
                val message = payload as AudioMessage
                // A null message id is passed on as an empty string.
                activity.viewModel.deleteMessage(message.base.messageId ?: "")
                di.dismiss()
            }
        }
    }
}
