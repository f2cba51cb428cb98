/*
 * Serializable payload that carries one required string field, data, with no default.
 */
package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

@Serializable
data class UnKnownBlockDataResponse(
    val data: String
) : ContentBlockDataResponse()
