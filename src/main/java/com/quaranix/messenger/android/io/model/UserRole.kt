/*
 * Channel member role; kotlinx.serialization writes each constant by its name, and the companion
 * is empty.
 */
package com.quaranix.messenger.android.io.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

/** Role of a member in a channel. */
@kotlinx.serialization.Serializable
enum class UserRole {
    ADMIN,
    MEMBER;

    companion object {

    }
}
