package app.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Both fields are required, so a payload missing either one fails to decode.
 */
@Keep
@Serializable
data class NotificationSettingsResponse(
    val groupName: String,
    val notificationChannelSettingResponseBody: List<NotificationChannelSettingResponseBody>
)
