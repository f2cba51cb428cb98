package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * Preview state of a file (status) as the server reports it.
 */
@Serializable
data class PreviewStatusResponse(
    val status: PreviewStatus
)
