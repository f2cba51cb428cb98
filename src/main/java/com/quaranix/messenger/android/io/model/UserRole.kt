package com.quaranix.messenger.android.io.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

/** Role of a member in a channel. */
@kotlinx.serialization.Serializable
enum class UserRole {
    ADMIN,
    MEMBER;

    companion object {
        private val serializer: KSerializer<UserRole> by lazy { createSimpleEnumSerializer("com.quaranix.messenger.android.io.model.UserRole", entries.toTypedArray()) }

        fun serializer(): KSerializer<UserRole> = serializer
    }
}
