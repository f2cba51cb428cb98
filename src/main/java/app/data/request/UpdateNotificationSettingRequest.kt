/*
 * Request body setting one notification group on or off for a channel; the two-argument
 * constructor fills in the channel, so callers pass only the group and state.
 */
package app.data.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.haiilo.mobile.shared.data.model.request.UpdateNotificationSettingRequest")
data class UpdateNotificationSettingRequest(
    val groupTypeName: String,
    val channelName: String,
    val active: Boolean,
) {
    // Settings are always updated for the push channel
    constructor(groupTypeName: String, active: Boolean) : this(groupTypeName, "PUSH", active)
}
