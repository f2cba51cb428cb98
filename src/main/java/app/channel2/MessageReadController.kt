/*
 * On each messages update while the window has focus, clears the chat's notifications;
 * constructing it starts the observer.
 */
package app.channel2


/** While the chat is open, new messages count as read: their notifications are cleared. */
class MessageReadController(private val activity: AbstractChatActivity) {
    init {
        activity.viewModel.messages.observe(activity) {
            if (activity.hasWindowFocus()) activity.notificationRemover.clearNotificationsAndData()
        }
    }

}
