/*
 * Abstract, so every concrete block must supply both a type and a data payload.
 */
package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

/**
 * One content block of a story: its type name and the payload that goes with that type.
 */
@Serializable
abstract class StoryContentBlockResponse {
    abstract val type: String
    abstract val data: ContentBlockDataResponse
}
