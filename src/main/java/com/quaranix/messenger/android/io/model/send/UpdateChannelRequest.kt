/*
 * Carries a channel's new name and its member id list for an update.
 */
package com.quaranix.messenger.android.io.model.send

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class UpdateChannelRequest(
    val name: String,
    val memberIds: List<String>
)
