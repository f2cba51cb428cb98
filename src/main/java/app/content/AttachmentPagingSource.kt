/*
 * Supplies a channel's attachments to the paging library in pages keyed by Int. The load callbacks
 * start coroutines in the given scope and hand this source, with the paging callback, to loader
 * objects. mapAttachments turns API responses into Attachment2 values, swapping in any stored copy
 * that has the same id.
 */
package app.content

import app.data.Attachment2
import app.errors.ErrorHandler
import app.persistence.dao.AttachmentDao_Impl as AttachmentDao
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import app.model.response.AttachmentResponse
import androidx.paging.PageKeyedDataSource
import app.model.response.toAttachment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AttachmentPagingSource(val api: CoyoApiInterface,
                             val channelId: String,
                             val attachmentDao: AttachmentDao,
                             val errorHandler: ErrorHandler,
                             val scope: CoroutineScope) : PageKeyedDataSource<Int, Attachment2>() {

    // Converts the received attachments, preferring an already stored attachment with the same id
    suspend fun mapAttachments(responses: List<AttachmentResponse>, channelId: String): List<Attachment2> {
        // Converts each response in order, then does one DAO lookup per attachment in turn, so the
        // result keeps the response order and length.
        return responses.map { it.toAttachment(channelId) }.map { attachment ->
            attachmentDao.getById(attachment.id ?: "") ?: attachment
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Attachment2>) {
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Attachment2>) {
        // Returns at once; the paging library gets the first page only through the callback, once
        // the launched coroutine has run.
        scope.launch { AttachmentFirstPageLoader(this@AttachmentPagingSource, callback).load() }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Attachment2>) {
        scope.launch { AttachmentPageLoader(this@AttachmentPagingSource, params, callback).load() }
    }

}
