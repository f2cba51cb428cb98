/*
 * Deserializes one received message record and converts it into the local Message model through
 * toMessage. That method flattens the nested message data into separate fields, maps the contact
 * response to its id and fills in the sync fields. Keys missing from the payload fall back to the
 * constructor defaults shown here.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import app.data.DeliveryState
import app.data.Message
import app.form.UpdatableEntry
import app.mapping.map
import app.model.response.AttachmentResponse
import app.model.response.ContactResponse
import app.model.response.ContactResponseSerializer
import app.serialization.MessageDataResponse
import app.serialization.MessageDataResponseSerializer
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class MessageResponse(
    val id: String = "",
    val channelId: String = "",
    val created: Long = 0L,
    @Serializable(with = ContactResponseSerializer::class)
    val contactResponse: ContactResponse? = null,
    val clientId: String? = "",
    @Serializable(with = MessageDataResponseSerializer::class)
    val messageData: MessageDataResponse? = null,
    @Suppress("PropertyName") val _updatedId: Long? = Long.MIN_VALUE,
    val attachmentResponse: List<AttachmentResponse>? = null,
    val deleted: Boolean = false
): UpdatableEntry {

    /**
     * A JSON null for _updatedId gives Long.MIN_VALUE, and so does a missing key through its
     * default, so updatedId is never null.
     */
    override val updatedId: Long
        get() = _updatedId ?: Long.MIN_VALUE

    /**
     * Nested values are read with safe calls, so a null messageData or inner part leaves the
     * matching Message fields null.
     */
    fun toMessage(): Message {
        // This local shadows the property of the same name, so the message text below is read
        // through this.messageData to reach the outer value.
        val messageData = messageData?.b
        val notificationTypeResponse = messageData?.a
        val messageIconPlaceholder = messageData?.b?.a
        val notificationMessage = messageData?.b?.b
        // A null attachment list also gives false.
        val hasAttachments = attachmentResponse?.isNotEmpty() ?: false
        // clientId maps null to "-1", while a missing key gives the empty default. Every received
        // message is marked DELIVERED, and an empty attachment list counts as none. The message
        // table keeps no newsletter flag (messageData.c).
        return Message(
            id = clientId ?: "-1",
            serverId = id,
            channelId = channelId,
            message = this.messageData?.a,
            notificationType = notificationTypeResponse,
            notificationArg1 = messageIconPlaceholder,
            notificationArg2 = notificationMessage,
            created = created,
            contact = contactResponse?.map()?.id,
            updatedId = updatedId,
            syncingState = DeliveryState.DELIVERED,
            hasAttachments = hasAttachments,
            deleted = deleted
        )
    }
}
