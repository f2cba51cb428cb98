package app.content

import app.pagination.PageCounter
import app.paging.PagingCallback

class AttachmentPageLoader(
    private val repository: AttachmentPagingSource,
    private val pageCounter: PageCounter,
    private val callback: PagingCallback,
) {

    suspend fun load() {
        val startIndex = pageCounter.value
        val channelId = repository.channelId

        try {
            val response = repository.api.getAttachments(channelId, startIndex)
            if (!response.isSuccessful) {
                // A failed response still advances the page index with no items, so paging moves
                // on instead of retrying this page.
                callback.onPageLoaded(emptyList(), startIndex + 1)
                return
            }
            // A null body or content returns without calling back, leaving the page index
            // unchanged.
            val content = response.body() ?: return
            val items = repository.mapAttachments(content.content ?: return, channelId)
            callback.onPageLoaded(items, startIndex + 1)
        } catch (t: Exception) {
            repository.errorHandler.handle(t)
        }
    }
}
