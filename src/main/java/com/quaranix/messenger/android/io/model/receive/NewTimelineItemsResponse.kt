/*
 * Serializable wrapper holding one received page of type T.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class NewTimelineItemsResponse<T>(
    val page: T
)
