/*
 * Page holds no state. Its companion object nests the enum, which has two list kinds.
 */
package com.quaranix.messenger.android.io.persistence.data

/** Holder of the page list kinds. */
class Page {
    companion object {
        /** Which list a stored page row belongs to (part of the key of table page). */
        enum class PageLocalType {
            ALL,
            SUBSCRIBED,
        }
    }
}
