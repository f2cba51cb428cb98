package app.content

import app.paging.PagingCallback

class AttachmentFirstPageLoader(
    private val repository: AttachmentPagingSource,
    private val callback: PagingCallback,
) {

    suspend fun load() {
        val startIndex = 0
        val channelId = repository.channelId

        try {
            val response = repository.api.getAttachments(channelId, startIndex)
            if (!response.isSuccessful) {
                // On failure the first slot is replaced by an empty list, removing the
                // placeholder.
                callback.replaceRange(0, 1, emptyList())
                return
            }
            // Null body or content returns silently and leaves the first slot as it was.
            val content = response.body() ?: return
            val items = repository.mapAttachments(content.content ?: return, channelId)
            callback.replaceRange(0, 1, items)
        } catch (t: Exception) {
            repository.errorHandler.handle(t)
        }
    }
}
