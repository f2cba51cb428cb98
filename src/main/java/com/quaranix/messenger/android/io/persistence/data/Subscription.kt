package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

/**
 * A new subscription as the app sends it: the subscribing sender, the target it subscribes to and
 * the target's type (such as "page").
 */
@Serializable
data class Subscription(
    val senderId: String,
    val targetId: String,
    val type: String,
)
