/*
 * Holds one notification channel's name and two flags, all three of which must be present when
 * decoding.
 */
package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class NotificationChannelSettingResponseBody(
    val channelName: String,
    val notificationActive: Boolean,
    val enabled: Boolean
) {
    constructor(seen1: Int, channelName: String?, notificationActive: Boolean, enabled: Boolean, serializationConstructorMarker: Nothing? = null) : this(channelName.orEmpty(), notificationActive, enabled) {
        // 7 sets bits 0 to 2, one for each field. With seen1 = 5, notificationActive is absent, 7
        // and 5 gives 5, and decoding fails with a missing field error.
        if (7 != (7 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 7, NotificationChannelSettingResponseBodySerializer.descriptor)
    }
}
