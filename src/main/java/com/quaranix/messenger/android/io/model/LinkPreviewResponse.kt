package com.quaranix.messenger.android.io.model

/** A link preview that the post editor holds for a link of the text (CreateTimelineViewModel.linkPreviews). */
data class LinkPreviewResponse(val url: String? = null)
