/*
 * List payload with a required style; items may be absent or contain null entries.
 */
package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

@Serializable
data class ListBlockDataResponse(
    val style: String,
    val items: List<String?>? = null
) : ContentBlockDataResponse()
