/*
 * Represents an audio message as a MessageItem row that also carries the attachment and the side
 * it sits on. Equality adds both of these to the parent's check.
 */
package app.persistence.schema

import app.data.Attachment2
import app.data.Message
import app.info.MessageSide
import com.quaranix.messenger.android.io.persistence.MessageItem

/** A chat message whose attachment is audio, as its row shows it: the message, the audio file and the side it sits on. */
class AudioMessage(message: Message, @JvmField val attachment: Attachment2, val side: MessageSide) : MessageItem(message) {
    /** The stored message of the row, as the message's delete dialog reads it. */
    val base: Message get() = message

    override fun equals(other: Any?): Boolean = super.equals(other) && (other as AudioMessage).attachment == attachment && other.side == side

    /**
     * Rows that are equal still get equal hashes, because attachment takes part in both equals and
     * hashCode. side takes part only in equality.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + attachment.hashCode()
}
