package app.channel2

import app.data.Contact

object ContactListFormatter {

    /**
     * Example: 2 shown names out of 5 contacts gives "Ann, Bob, +3"; equal sizes give no suffix.
     */
    fun formatContactNames(subList: List<Contact>, allContacts: List<Contact>): String {
        val moreCount = allContacts.size - subList.size
        val moreText = if (moreCount == 0) "" else ", +$moreCount"
        return subList.joinToString(transform = { contact -> contact.displayName }) + moreText
    }
}
