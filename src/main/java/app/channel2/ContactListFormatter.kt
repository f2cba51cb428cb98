package app.channel2

import android.text.TextPaint
import app.data.Contact

class ContactListFormatter {

    /**
     * Example: 2 shown names out of 5 contacts gives "Ann, Bob, +3"; equal sizes give no suffix.
     */
    fun formatContactNames(subList: List<Contact>, allContacts: List<Contact>): String {
        val moreCount = allContacts.size - subList.size
        val moreText = if (moreCount == 0) "" else ", +$moreCount"
        return subList.joinToString(transform = { contact -> contact.displayName }) + moreText
    }

    /**
     * The members' names as they fit into [width] pixels drawn with [paint]: as many names as fit,
     * then the count of the others; at least one name is shown. A width of 0 (not laid out yet)
     * lists every name.
     */
    fun formatNameForChannelWithContact(contacts: List<Contact>, width: Int, paint: TextPaint): String {
        if (width <= 0) return formatContactNames(contacts, contacts)
        var shown = contacts.size
        while (shown > 1 && paint.measureText(formatContactNames(contacts.subList(0, shown), contacts)) > width) shown--
        return formatContactNames(contacts.subList(0, shown), contacts)
    }
}
