/*
 * Serializable link payload; both link and meta are required when decoding.
 */
package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

@Serializable
data class LinkBlockDataResponse(
    val link: String,
    val meta: LinkMetaDataResponse
) : ContentBlockDataResponse()
