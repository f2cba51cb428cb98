/*
 * One serializable login provider entry, listed by JsData.provider, carrying a required loginUrl.
 */
package com.quaranix.messenger.android.feature.onboard.weblogin

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Provider(
    val loginUrl: String,
)
