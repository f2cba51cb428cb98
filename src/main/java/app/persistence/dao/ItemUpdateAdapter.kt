/*
 * Builds an RxJava Action whose run removes the queued upload row with the id fileUploadId through
 * the owner's attachment DAO, whatever kind it was built with.
 */
package app.persistence.dao

import app.channel2.MessageWithUploads
import app.coroutines.AttachmentDaoWrapper
import io.reactivex.functions.Action

/**
 * The last step of a finished upload (kind 15): the queued file row of the upload goes, now that
 * the message carries the file.
 */
class ItemUpdateAdapter(
    private val kind: Int,
    private val messageWithUploads: MessageWithUploads,
    private val fileUploadId: String,
    private val owner: AttachmentDaoWrapper,
) : Action {
    override fun run() {
        when (kind) {
            else -> owner.attachmentDao.cancelUpload(fileUploadId)
        }
    }
}
