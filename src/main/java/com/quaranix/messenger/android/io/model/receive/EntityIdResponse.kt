/*
 * Decodes a required id and typeName pair; a missing field makes decoding fail.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class EntityIdResponse(
    val id: String,
    val typeName: String
)
