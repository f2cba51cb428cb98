/*
 * Finds link-like words in the text and drops those already previewed. It fetches previews for the
 * rest and appends them to linkPreviews.
 */
package app.timeline.create

import android.util.Patterns
import com.quaranix.messenger.android.io.model.LinkPreviewResponse
import kotlinx.coroutines.delay

suspend fun CreateTimelineViewModel.searchLinkPreviews(value: String) {
    // Waits 400 ms first, and if the job is cancelled meanwhile, delay throws and nothing is
    // fetched.
    delay(400L)
    val urls = value.split("\\s".toRegex())
        .asSequence()
        .filter { Patterns.WEB_URL.matcher(it).matches() }
        .filter(LinkPreviewFilter(this, 0))
        .filter(LinkPreviewFilter(this, 1))
        .map { if (it.startsWith("http")) it else "https://$it" }
        .distinct()
        .toList()
    if (urls.isEmpty()) {
        return
    }
    val response = linkPreviewApi.fetchLinkPreviews(urls)
    if (response != null && response.raw.isSuccessful) {
        val body = response.body as List<LinkPreviewResponse>?
        if (body != null) {
            synchronized(linkPreviews) {
                val currentLinkPreviews = linkPreviews.value?.toMutableList() ?: mutableListOf()
                // The offset moves new positions past the existing ones. With 3 previews, a
                // returned position 0 becomes 3, and a null position also becomes 3.
                val offset = currentLinkPreviews.size
                // New previews are placed after the existing ones
                currentLinkPreviews += body
                    .sortedBy { it.position }
                    .map { it.copy(position = it.position?.plus(offset) ?: offset) }
                linkPreviews.i(currentLinkPreviews
                    .sortedBy { it.position })
            }
        }
    }
}
