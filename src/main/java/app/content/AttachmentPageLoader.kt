/*
 * Fetches the attachment page whose index is the key in the load params and passes the mapped
 * items to the paging callback, with next key equal to that index plus one.
 */
package app.content

import androidx.paging.PageKeyedDataSource.LoadParams
import app.data.Attachment2
import androidx.paging.PageKeyedDataSource.LoadCallback

class AttachmentPageLoader(
    private val repository: AttachmentPagingSource,
    private val pageCounter: LoadParams<Int>,
    private val callback: LoadCallback<Int, Attachment2>,
) {

    suspend fun load() {
        val startIndex = pageCounter.key
        val channelId = repository.channelId

        try {
            val response = repository.api.getAttachments(channelId, startIndex)
            if (!response.isSuccessful) {
                // A refused call still reports an empty page and moves on, e.g. key 3 gives next
                // key 4.
                callback.onResult(emptyList(), startIndex + 1)
                return
            }
            // A null body or null content returns without calling the callback.
            val content = response.body() ?: return
            val items = repository.mapAttachments(content.content ?: return, channelId)
            callback.onResult(items, startIndex + 1)
        } catch (t: Exception) {
            // Exceptions are handed to the error handler, and this page's callback is never
            // called.
            repository.errorHandler.handle(t)
        }
    }
}
