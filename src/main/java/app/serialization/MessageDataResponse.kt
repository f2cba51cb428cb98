/*
 * Declares the message content model. Each property maps to the serial key given by @SerialName,
 * and each defaults to null, so a missing key decodes to null. The notice type is converted
 * between a string and NotificationType by NotificationTypeName.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.NotificationType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The content of a chat message: its text (a), the system notice it may be (b: its type and two
 * arguments) and whether it came as a newsletter (c).
 */
@Serializable
data class MessageDataResponse(
    @SerialName("message") val a: String? = null,
    @SerialName("notification") val b: Notice? = null,
    @SerialName("newsletter") val c: Boolean? = null,
) {
    /**
     * Nested notice: its type is read and written as a plain string through NotificationTypeName.
     */
    @Serializable
    data class Notice(
        @SerialName("type") @Serializable(with = NotificationTypeName::class) val a: NotificationType? = null,
        @SerialName("arguments") val b: Arguments? = null,
    )

    /**
     * Holds up to two string arguments; an absent one stays null.
     */
    @Serializable
    data class Arguments(
        @SerialName("arg1") val a: String? = null,
        @SerialName("arg2") val b: String? = null,
    )
}

/** Serializer of MessageDataResponse, as the plugin makes it, under the name MessageResponse gives it. */
object MessageDataResponseSerializer : KSerializer<MessageDataResponse> by MessageDataResponse.serializer()

/** A notice type as its type name. */
object NotificationTypeName : KSerializer<NotificationType> {
    /**
     * PrimitiveKind.STRING makes formats treat the type as a single string value.
     */
    override val descriptor = PrimitiveSerialDescriptor("NotificationType", PrimitiveKind.STRING)
    /**
     * The string is turned into a type by NotificationType.fromValue; any handling of unknown
     * strings happens there.
     */
    override fun deserialize(decoder: Decoder): NotificationType = NotificationType.fromValue(decoder.decodeString())
    /**
     * Writes the value's type field as the string.
     */
    override fun serialize(encoder: Encoder, value: NotificationType) = encoder.encodeString(value.type)
}
