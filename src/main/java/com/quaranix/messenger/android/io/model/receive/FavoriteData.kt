/*
 * Decodes a required favorite list of strings; decoding fails if it is missing.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class FavoriteData(
    val favorite: List<String>
)
