package app.timeline.create

import com.quaranix.messenger.android.io.model.receive.TimelineItemResponse

suspend fun CreateTimelineViewModel.postTimelineItem(message: String, subject: String) {
    try {
        val attachments = loadingJob2.getAttachments()
        val battachments = mapAttachments(attachments)
        // The attachment types are joined into a single string for the tracking event.
        val attachmentString = battachments.map { it.type }.toString()
        val response = feedRepository.postItem(message, subject, listOf(channelId), battachments, selectedGroups.value)
        // A null response or an unsuccessful one marks the load as FAILED.
        if (response != null && response.raw.isSuccessful) {
            val body = response.body as TimelineItemResponse?
            val item = body?.toTimelineItem()
            // Tracking is skipped when the body cannot be mapped, but the load is still COMPLETED.
            if (item != null) {
                mixpanel.track(item.id, "post", channelId, item.sender?.typeName.orEmpty(), attachmentString, item.attachments?.size.toString())
            }
            loadState.i(LoadState.COMPLETED)
        }
        else {
            loadState.i(LoadState.FAILED)
        }
    }
    catch (e: Throwable) {
        errorReporter.report(e)
    }
}
