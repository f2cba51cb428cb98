package com.quaranix.messenger.android.io.model.send

import kotlinx.serialization.Serializable

/** Request body of a share of a timeline item: the message written with it and an optional link. */
@Serializable
class ShareItemRequest(val message: String, val link: String)
