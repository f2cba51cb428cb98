/*
 * Gives chat helpers the shown channel's id and type without tying them to an activity.
 */
package app.channel2

import com.quaranix.messenger.android.io.persistence.data.ChannelType

/** A chat screen as its helpers see it: which chat it shows and of what kind. */
interface ChatScreen {
    fun channelId(): String
    fun channelType(): ChannelType
}
