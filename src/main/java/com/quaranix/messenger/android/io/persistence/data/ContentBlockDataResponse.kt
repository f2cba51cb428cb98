package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

/**
 * Payload of a story content block; each block type has its own subclass.
 */
@Serializable
abstract class ContentBlockDataResponse
