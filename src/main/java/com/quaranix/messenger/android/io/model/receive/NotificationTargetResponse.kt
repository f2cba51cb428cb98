package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * The target a notification points at (a JSON column of table notification): its id, its type
 * name (a TargetTypeEnum value) and its web address (a news notification's article opens from it).
 */
@Serializable
class NotificationTargetResponse(
    val id: String? = null,
    val name: String? = null,
    val url: String? = null,
)
