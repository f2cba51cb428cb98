package com.quaranix.messenger.android.io.model.send

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class TimeTrackingRequest(
    val time: String,
    val payload: TimeTrackingPayloadRequest
)
