package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * Data of a push notification: the event, its target and the other objects it affects.
 */
@Serializable
data class FirebasePayload(
    val eventType: EventType? = null,
    val target: Target? = null,
    val affectedObjects: List<Target>? = null
)
