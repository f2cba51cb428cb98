/*
 * Serializable channel description: a type, an enabled flag and its configs.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Channel(
  val type: String,
  val enabled: Boolean,
  val configs: List<Config>,
)
