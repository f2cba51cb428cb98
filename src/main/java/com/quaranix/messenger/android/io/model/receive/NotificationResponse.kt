package com.quaranix.messenger.android.io.model.receive

import app.data.NotificationEntity
import app.serialization.ContentModel
import kotlinx.serialization.Serializable

/**
 * A notification of the signed-in user as the server sends it (the notification topic's content
 * and the notification calls); every field but id may be missing.
 */
@Serializable
class NotificationResponse(
    val id: String = "",
    val author: ContentModel? = null,
    val messageKey: String = "",
    val messageArguments: NotificationMessageArgumentsResponse? = null,
    val category: String? = null,
    val clicked: Boolean = false,
    val seen: Boolean = false,
    val created: Long = 0L,
    val excerpt: String? = null,
    val typeName: String = "",
    val targetId: String? = null,
    val target: NotificationTargetResponse? = null,
) {
    /** The notification as the notification table stores it. */
    fun toNotification(): NotificationEntity = NotificationEntity(
        id, author, messageKey, messageArguments, category, clicked, seen, created, excerpt, typeName,
        targetId ?: target?.id, target,
    )
}
