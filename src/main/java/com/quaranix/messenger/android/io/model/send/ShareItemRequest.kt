package com.quaranix.messenger.android.io.model.send

import kotlinx.serialization.Serializable

/**
 * Server data that no code of the app reads; its fields are not known, so it holds none.
 */
@Serializable
class ShareItemRequest
