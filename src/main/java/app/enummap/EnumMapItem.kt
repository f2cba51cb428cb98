/*
 * A data class, so equality compares the whole entry: both id and value.
 */
package app.enummap

/** A list row over one keyed entry; rows are the same entry when their entries' ids match. */
data class EnumMapItem(val item: Entry) {
    data class Entry(val id: String, val value: Any?)
}
