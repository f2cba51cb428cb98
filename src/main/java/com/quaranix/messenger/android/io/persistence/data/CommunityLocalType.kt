/*
 * Renaming a constant changes the stored key value of existing rows.
 */
package com.quaranix.messenger.android.io.persistence.data

/** Which list a stored community row belongs to (part of the key of table communities). */
enum class CommunityLocalType {
    ALL,
    JOINED,
    INVITATIONS,
}
