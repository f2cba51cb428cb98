package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A null or absent version must be handled by callers, since no default is given.
 */
@Serializable
@Keep
data class BackendVersionInfo(
    val version: BackendVersion?
)
