package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Info may be null, so reaching the version takes two null checks.
 */
@Serializable
@Keep
data class BackendVersionResponse(
    val info: BackendVersionInfo?
)
