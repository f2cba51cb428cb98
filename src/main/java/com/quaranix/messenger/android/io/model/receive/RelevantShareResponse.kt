package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * The relevant share of a timeline item (JSON column relevantShareResponse of table timelineItems):
 * the shared item's text and its author ([data]). app.model.response.RelevantShareResponse is the full
 * model, which waits on SenderItemRequest and app.model.share.ShareData.
 */
@Serializable
class RelevantShareResponse(val data: app.data.ReactionUpdate? = null)
