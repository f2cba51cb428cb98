/*
 * Models a named group of notification channel settings, and decoded input must contain both the
 * group name and the channel list.
 */
package app.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The decoding constructor tests mask 3, so both bits must be set. With seen1 = 1, 3 and 1 gives
 * 1, which is not 3, so it throws before either value is cast.
 */
@Keep
@kotlinx.serialization.Serializable(with = NotificationSettingsResponseSerializer::class)
data class NotificationSettingsResponse(
    val groupName: String,
    val notificationChannelSettingResponseBody: List<NotificationChannelSettingResponseBody>
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, groupName: String?, notificationChannelSettingResponseBody: List<NotificationChannelSettingResponseBody>?, serializationConstructorMarker: Nothing? = null) : this(
        (groupName.also { if (3 != (3 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 3, NotificationSettingsResponseSerializer.descriptor) }) as String,
        notificationChannelSettingResponseBody as List<NotificationChannelSettingResponseBody>
    )

    /**
     * Index 0 is groupName as a plain string, and index 1 is the channel list.
     */
    companion object {
        /** Element serializers by descriptor index, created on first use. */
        val fieldSerializers: Array<Lazy<kotlinx.serialization.KSerializer<*>>> = arrayOf(
            lazy { kotlinx.serialization.internal.StringSerializer },
            lazy { kotlinx.serialization.builtins.ListSerializer(NotificationChannelSettingResponseBodySerializer) }
        )

    }
}
