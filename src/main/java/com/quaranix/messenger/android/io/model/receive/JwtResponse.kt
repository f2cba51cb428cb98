package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/** A JSON web token of the signed-in user, for the services that take one. */
@Serializable
data class JwtResponse(val token: String? = null)
