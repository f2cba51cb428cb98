package app.camera

import android.content.Context
import app.data.Contact

/**
 * Contact helpers; holds the application context that the image loader reads colours from.
 */
class ContactUtils(val context: Context) {
    /** A chat can be opened while at least one of its members is known. */
    fun canAccessChannel(contacts: List<Contact>): Boolean = contacts.isNotEmpty()

    /** Whether a member of the chat is no longer active (left the company, say). */
    fun hasUnavailableContact(contacts: List<Contact>): Boolean = contacts.any { !it.active }

    /** Whether a message with this sender id comes from the system: such messages have no author. */
    fun isSystemSender(senderId: String?): Boolean = senderId.isNullOrBlank()
}
