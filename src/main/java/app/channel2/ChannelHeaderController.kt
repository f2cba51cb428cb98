/*
 * Observes the channel for as long as the activity lives; a channel without a name leaves the
 * title unchanged.
 */
package app.channel2

/** Keeps the screen's title (shown in the recent apps) at the chat's name. */
class ChannelHeaderController(private val activity: AbstractChatActivity) {
    init {
        activity.viewModel.getChannel(activity.channelId).observe(activity) { channel ->
            channel.name?.let { activity.title = it }
        }
    }
}
