/*
 * Fetches the first attachment page, index 0, for the source's channel and delivers it to the
 * paging initial callback, with previous key 0 and next key 1.
 */
package app.content

import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import app.data.Attachment2

class AttachmentFirstPageLoader(
    private val repository: AttachmentPagingSource,
    private val callback: LoadInitialCallback<Int, Attachment2>,
) {

    suspend fun load() {
        val startIndex = 0
        val channelId = repository.channelId

        try {
            val response = repository.api.getAttachments(channelId, startIndex)
            if (!response.isSuccessful) {
                // A refused call still reports an empty page with the same keys.
                callback.onResult(emptyList(), 0, 1)
                return
            }
            // A null body or null content returns without calling the callback.
            val content = response.body() ?: return
            val items = repository.mapAttachments(content.content ?: return, channelId)
            callback.onResult(items, 0, 1)
        } catch (t: Exception) {
            // Exceptions go to the error handler and the callback is not called.
            repository.errorHandler.handle(t)
        }
    }
}
