/*
 * Base for contact-list rows; key and label default to the contact's id and display name.
 */
package app.data

/**
 * A row of a contact list: the contact, the key the list diffs it by and the label it shows.
 */
abstract class ContactListItem(open val contact: Contact) {
    open val key: Any
        get() = contact.id

    open val label: String
        get() = contact.displayName
}
