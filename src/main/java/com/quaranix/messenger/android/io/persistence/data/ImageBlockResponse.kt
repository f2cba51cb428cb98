/*
 * Serializable image content block that pairs its type string with an ImageBlockDataResponse
 * payload.
 */
package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

@Serializable
data class ImageBlockResponse(
    override val type: String,
    override val data: ImageBlockDataResponse
) : StoryContentBlockResponse()
