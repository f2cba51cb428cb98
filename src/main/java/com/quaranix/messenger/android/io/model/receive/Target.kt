package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * What a notification points at: the kind of target (name) and its parameters, such as "id".
 */
@Serializable
data class Target(
    val name: String? = null,
    val params: Map<String, String>? = null
)
