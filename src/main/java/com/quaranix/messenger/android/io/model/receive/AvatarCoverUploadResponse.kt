/*
 * Upload result; avatar and cover decode to null when missing from the payload.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class AvatarCoverUploadResponse(
    val avatar: String? = null,
    val cover: String? = null
)
