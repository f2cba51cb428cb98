package com.quaranix.messenger.android.io.model.send

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Name and email default to empty strings, not null; properties values may be null individually.
 */
@Keep
@Serializable
data class UpdateUserRequest(
    val firstName: String? = "",
    val lastName: String? = "",
    val email: String? = "",
    val properties: Map<String, String?>
)
