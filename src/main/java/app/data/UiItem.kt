/*
 * Pairs a stored bookmark with its contacts, which start empty and are assigned later.
 */
package app.data

/** A saved bookmark as the bookmark list shows it: the stored row and the contacts it names. */
class UiItem(val item: BookmarkEntity) {
    var contacts: List<Contact> = emptyList()
}
