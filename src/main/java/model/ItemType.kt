/*
 * Maps the server's place keys to enum entries; byKey gives null for unknown keys.
 */
package model

/** The places a search result can be (pages, workspaces, communities), by the key the server gives them. */
enum class ItemType(val key: String) {
    PAGE("page"),
    WORKSPACE("workspace"),
    COMMUNITY("community");

    companion object {
        val byKey: Map<String, ItemType> = entries.associateBy { it.key }
    }
}
