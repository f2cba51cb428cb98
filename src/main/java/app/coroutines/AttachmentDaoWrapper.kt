package app.coroutines

import app.camera.Uniquizer
import app.channel2.MessageWithUploads
import app.data.FileUpload
import app.data.PendingUpload
import app.error.ErrorHandler
import app.persistence.dao.ItemUpdateAdapter
import cd.o_2
import cd.p_2
import com.quaranix.messenger.android.io.model.UploadState
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import md.f_2
import md.h_2
import rd.Q_2
import rd.T_2
import rd.s_2
import rd.x_2

/**
 * Wraps several DAOs from one database. Errors from the background calls go to errorHandler.
 */
class AttachmentDaoWrapper(
    database: CoyoDatabase,
    private val scheduler: o_2,
    @JvmField val errorHandler: ErrorHandler,
    uniquizer: Uniquizer,
) {
    private val fileUploadDao = database.getMessageDao()

    init {
        // The returned DAO is not kept.
        database.getChannelDao()
    }

    private val statusDao = database.getDraftDao()
    private val attachmentDao = database.getFileUploadDao()
    private val uploadDao = database.getUploadDao()
    private val attachmentUploadDao = database.getUnreadMessageCountDao()

    /**
     * A failed insert reaches errorHandler through ErrorCallback kind 0.
     */
    fun startUpload(upload: PendingUpload) {
        T_2(x_2 { attachmentDao.uploadAttachment(upload) }, 1)
            .k(scheduler)
            .a(h_2(io.ktor.client.plugins.websocket.c_2(8), ErrorCallback(this, 0)))
    }

    fun retryUpload(upload: FileUpload) {
        Q_2({
            attachmentDao.retryAttachment(upload)
        }, 3).h(scheduler)
            .f(f_2(1, io.ktor.client.plugins.websocket.c_2(10), ErrorCallback(this, 2)))
    }

    fun cancelUpload(uploadId: String) {
        x_2 { attachmentDao.cancelUpload(uploadId) }
            .k(scheduler)
            .a(h_2(io.ktor.client.plugins.websocket.c_2(9), ErrorCallback(this, 1)))
    }

    fun observeAttachment(attachmentId: String): s_2 {
        val observable = attachmentDao.observeByAttachmentId(attachmentId)
        val fallback = FileUpload.EMPTY

        // A null emission becomes FileUpload.EMPTY, so subscribers never receive null.
        return s_2(observable, { upload: FileUpload? -> upload ?: fallback }, 2).k(scheduler)
    }

    suspend fun queryAll() = attachmentDao.queryAll()

    fun completeUpload(
        attachmentId: String,
        fileUploadId: String,
        messageWithUploads: MessageWithUploads
    ) {
        // All three deletes are built before being combined, so each DAO call is made here, ahead
        // of the ItemUpdateAdapter step.
        val draftMulti = p_2.c(statusDao.deleteById(fileUploadId))
        val unreadMulti = p_2.c(attachmentUploadDao.deleteByAttachmentId(attachmentId))
        val commentMulti = p_2.c(fileUploadDao.deleteByAttachmentId(attachmentId))
        p_2.i(
            draftMulti,
            unreadMulti,
            commentMulti,
            ItemUpdateAdapter(15, messageWithUploads, fileUploadId, this)
        )
            .h(scheduler)
            .f(f_2(1, io.ktor.client.plugins.websocket.c_2(11), ErrorCallback(this, 5)))
    }

    fun updateFileInfo(
        fileUpload: FileUpload,
        size: Long?,
        fileName: String,
        contentType: String
    ): FileUpload {
        // The name, type and size are replaced. A null size is stored as null. All other fields
        // are copied unchanged.
        val withInfo = fileUpload.copy(fileName = fileName, contentType = contentType, size = size)
        // This returns whatever insertAndReturn gives back, not withInfo itself.
        return attachmentDao.insertAndReturn(withInfo)
    }

    fun updateState(upload: FileUpload, uploadState: UploadState): FileUpload {
        // The caller gets this local copy, not a row read back from the DAO.
        val withState = upload.copy(uploadState = uploadState)
        attachmentDao.insert(withState)
        return withState
    }
}
