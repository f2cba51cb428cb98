/*
 * Serializable paragraph content block that pairs its type string with a
 * ParagraphBlockDataResponse payload.
 */
package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

@Serializable
data class ParagraphBlockResponse(
    override val type: String,
    override val data: ParagraphBlockDataResponse
) : StoryContentBlockResponse()
