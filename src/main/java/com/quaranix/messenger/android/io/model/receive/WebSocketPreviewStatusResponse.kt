package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The preview state of an attachment, pushed on the attachment's preview topic. */
@Serializable
@SerialName("previewStatus")
data class WebSocketPreviewStatusResponse(
    val content: PreviewStatusResponse? = null,
) : WebSocketMessage()
