/*
 * Serializable content block that pairs its type string with an UnKnownBlockDataResponse payload.
 */
package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

@Serializable
data class UnknownStoryContentBlockResponse(
    override val type: String,
    override val data: UnKnownBlockDataResponse
) : StoryContentBlockResponse()
