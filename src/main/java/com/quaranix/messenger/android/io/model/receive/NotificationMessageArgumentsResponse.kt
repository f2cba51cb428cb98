/*
 * Serializable holder for four optional string arguments, each null when its key is absent.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class NotificationMessageArgumentsResponse(
    val s1: String? = null,
    val s2: String? = null,
    val s3: String? = null,
    val s4: String? = null,
)
