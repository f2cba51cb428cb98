/*
 * Wraps a single message string as a serializable timeline payload.
 */
package com.quaranix.messenger.android.io.model.send

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class TimelineMessageData(
    val message: String
)
