/*
 * Serializable list content block that pairs its type string with a ListBlockDataResponse payload.
 */
package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

@Serializable
data class ListBlockResponse(
    override val type: String,
    override val data: ListBlockDataResponse
) : StoryContentBlockResponse()
