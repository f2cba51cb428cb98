/*
 * Passes the typed text to sendMessage, which ignores blank text when no files wait.
 */
package app.channel2

/** The send button of the chat box: sends the typed text and the waiting files. */
class MessageSender(private val activity: AbstractChatActivity) {
    fun clicked(text: String) {
        activity.viewModel.sendMessage(text)
    }
}
