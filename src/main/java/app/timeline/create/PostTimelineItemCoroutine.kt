/*
 * Posts a timeline item. Attachments are collected and mapped, the feed repository sends them with
 * the message, and loadState ends as COMPLETED or FAILED.
 */
package app.timeline.create

import com.quaranix.messenger.android.io.model.receive.TimelineItemResponse
import org.json.JSONObject

suspend fun CreateTimelineViewModel.postTimelineItem(message: String, subject: String) {
    try {
        val attachments = loadingJob2.getAttachments()
        val battachments = mapAttachments(attachments)
        // Records the attachment types as one bracketed list string for the tracking event.
        val attachmentString = battachments.map { it.type }.toString()
        // Sends only the single channelId as the target, together with the current selectedGroups
        // value.
        val response = feedRepository.postItem(message, subject, listOf(channelId), battachments, selectedGroups.value)
        if (response != null && response.raw.isSuccessful) {
            val body = response.body as TimelineItemResponse?
            val item = body
            // Tracking is skipped when the answer has no body, but the load is still COMPLETED.
            if (item != null) {
                mixpanel.track("post", JSONObject(mapOf("itemId" to item.id, "senderId" to channelId, "senderType" to item.sender?.typeName.orEmpty(),
                    "attachmentTypes" to attachmentString, "attachmentCount" to item.attachments?.size.toString())))
            }
            loadState.postValue(LoadState.COMPLETED)
        }
        else {
            loadState.postValue(LoadState.FAILED)
        }
    }
    catch (e: Throwable) {
        errorReporter.report(e)
        loadState.postValue(LoadState.FAILED)
    }
}
