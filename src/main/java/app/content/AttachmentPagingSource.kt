package app.content

import app.data.Attachment2
import app.errors.ErrorHandler
import app.persistence.dao.AttachmentDao
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import app.model.response.AttachmentResponse
import app.persistence.dao.C1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import q4.b0_2
import q4.x1_2

class AttachmentPagingSource(val coyoApiInterface: CoyoApiInterface,
                             val channelId: String,
                             val attachmentDao: AttachmentDao,
                             val errorHandler: ErrorHandler,
                             val scope: CoroutineScope) : x1_2(0) {

    // Converts the received attachments, preferring an already stored attachment with the same id
    suspend fun toAttachments(responses: List<AttachmentResponse>, channelId: String): List<Attachment2> {
        // The stored attachment wins over the fresh one; an attachment without id is looked up
        // under an empty id.
        return responses.map { it.toAttachment(channelId) }.map { attachment ->
            attachmentDao.getById(attachment.id ?: "") ?: attachment
        }
    }

    /**
     * Left empty, so this load direction fetches nothing.
     */
    override fun A(params: P0.e_2, callback: b0_2) {
    }

    /**
     * Initial and later loads run asynchronously in the given scope and report through the
     * callback; cancelling the scope stops them.
     */
    override fun B(params: C1_2, callback: b0_2) {
        scope.launch(block = LoadInitialAttachmentsTask(this, callback, null))
    }

    override fun z(params: P0.e_2, callback: b0_2) {
        scope.launch(block = LoadMoreAttachmentsTask(this, params, callback, null))
    }

}
