/*
 * Hands every change of the typed text to the chat box of the activity's binding.
 */
package app.channel2

/** Follows the text typed in the chat box: the box updates its hint and send button. */
class MessageInputHandler(private val activity: AbstractChatActivity) {
    val onMessageTextChanged: (String) -> Unit = { text -> activity.binding.chatBox.onInputChanged(text) }
}
