package feed

/** The contact details screen, as the feed fragments it hosts call it. */
interface ContactDetailsHost {
    /** Dials the given phone number of the shown contact. */
    fun callCHPhoneNumber(phone: String)
}
