package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * The target a notification points at (a JSON column of table notification): its id and its type
 * name (a TargetTypeEnum value).
 */
@Serializable
class NotificationTargetResponse(
    val id: String? = null,
    val name: String? = null,
)
