package app.state

import app.data.Contact

/** The contacts chosen at one moment, in the order they were chosen. */
class SelectedContactList(contacts: List<Contact>) : List<Contact> by contacts
