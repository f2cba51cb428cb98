/*
 * Serializable link content block that pairs its type string with a LinkBlockDataResponse payload.
 */
package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

@Serializable
data class LinkBlockResponse(
    override val type: String,
    override val data: LinkBlockDataResponse
) : StoryContentBlockResponse()
