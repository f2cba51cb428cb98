/*
 * Serializable preview content block that pairs its type string with a PreviewBlockDataResponse
 * payload.
 */
package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

@Serializable
data class PreviewBlockResponse(
    override val type: String,
    override val data: PreviewBlockDataResponse
) : StoryContentBlockResponse()
