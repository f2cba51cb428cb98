/*
 * Link metadata payload whose title, description and image each default to null when absent from
 * the decoded input.
 */
package com.quaranix.messenger.android.io.persistence.data

import app.data.LinkImageResponse
import kotlinx.serialization.Serializable

@Serializable
data class LinkMetaDataResponse(
    val title: String? = null,
    val description: String? = null,
    val image: LinkImageResponse? = null
) : ContentBlockDataResponse()
