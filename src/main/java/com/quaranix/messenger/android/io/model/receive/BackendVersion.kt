/*
 * Backend version; only major is required, minor and patch default to 0 and qualifier to empty.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class BackendVersion(
    val major: Int,
    val minor: Int = 0,
    val patch: Int = 0,
    val qualifier: String = ""
)
