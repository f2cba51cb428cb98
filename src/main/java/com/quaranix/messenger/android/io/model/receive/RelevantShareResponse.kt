package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * The relevant share of a timeline item (JSON column relevantShareResponse of table timelineItems);
 * no code of the database reads its fields. app.model.response.RelevantShareResponse is the full
 * model, which waits on SenderItemRequest and app.model.share.ShareData.
 */
@Serializable
class RelevantShareResponse
