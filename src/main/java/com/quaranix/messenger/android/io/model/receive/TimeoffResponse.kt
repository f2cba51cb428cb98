package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * A page of time-off entries.
 */
@Serializable
data class TimeoffResponse(
    val content: List<TimeoffContent>? = null
)
