package com.quaranix.messenger.android.io.persistence.data

import kotlinx.serialization.Serializable

/**
 * Payload of an image block of a story.
 */
@Serializable
class ImageBlockDataResponse : ContentBlockDataResponse()
