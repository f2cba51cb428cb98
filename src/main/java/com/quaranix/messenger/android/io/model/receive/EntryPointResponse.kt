/*
 * Decodes an entry point where id, name and url are required, while description, height and origin
 * default to null.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class EntryPointResponse(
    val id: String,
    val name: String,
    val description: String? = null,
    val height: String? = null,
    val url: String,
    val origin: List<String>? = null
)
