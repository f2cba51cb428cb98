package app.model.response

import kotlinx.serialization.Serializable

/**
 * No defaults, so input lacking any of these three fields fails to decode.
 */
@Serializable
data class NotificationChannelSettingResponseBody(
    val channelName: String,
    val notificationActive: Boolean,
    val enabled: Boolean
)
