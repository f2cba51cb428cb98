/*
 * Five states. Since rows store the name, renaming a constant changes the stored values.
 */
package com.quaranix.messenger.android.io.persistence.data

/** The signed-in user's membership of a community (stored by name in table communities). */
enum class MembershipStatus {
    NONE,
    REQUESTED,
    INVITED,
    APPROVED,
    ADMIN,
}
