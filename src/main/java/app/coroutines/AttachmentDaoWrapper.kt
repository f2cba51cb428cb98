/*
 * Wraps CoyoDatabase DAOs for file uploads and attachments. Starting, retrying, cancelling and
 * completing an upload each build a Completable, run it on ApiScheduler and return at once. Any
 * error goes through ErrorCallback to errorHandler. The observe methods return Rx streams, while
 * updateFileInfo and updateState write on the calling thread and return the row they wrote.
 */
package app.coroutines

import app.camera.Uniquizer
import app.channel2.MessageWithUploads
import app.data.Attachment2
import app.data.FileUpload
import app.data.PendingUpload
import app.errors.ErrorHandler
import app.persistence.dao.ItemUpdateAdapter
import app.scheduling.ApiScheduler
import com.quaranix.messenger.android.io.model.UploadState
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import io.reactivex.Completable
import io.reactivex.Observable

class AttachmentDaoWrapper(
    database: CoyoDatabase,
    private val scheduler: ApiScheduler,
    @JvmField val errorHandler: ErrorHandler,
    uniquizer: Uniquizer,
) {
    val fileUploadDao = database.getMessageDao()

    init {
        // The returned DAO is not kept.
        database.getChannelDao()
    }

    private val statusDao = database.getDraftDao()
    val attachmentDao = database.getFileUploadDao()

    /** The file uploads that AsyncCallAdapter saves and resolves. */
    @JvmField val uploads = attachmentDao
    private val uploadDao = database.getAttachmentDao()
    private val attachmentUploadDao = database.getUnreadMessageCountDao()

    /** The attachments' download transfers (attachment_download). */
    val transferDao = database.getContactDao()

    /**
     * Returns before the upload is stored; a failing DAO call is reported to errorHandler, never
     * thrown to the caller.
     */
    fun startUpload(upload: PendingUpload) {
        Completable.fromAction { attachmentDao.uploadAttachment(upload) }
            .subscribeOn(scheduler)
            .subscribe({}, ErrorCallback(this, 0)::invoke)
    }

    fun retryUpload(upload: FileUpload) {
        Completable.fromAction {
            attachmentDao.retryAttachment(upload)
        }.subscribeOn(scheduler)
            .subscribe({}, ErrorCallback(this, 2)::invoke)
    }

    fun cancelUpload(uploadId: String) {
        Completable.fromAction { attachmentDao.cancelUpload(uploadId) }
            .subscribeOn(scheduler)
            .subscribe({}, ErrorCallback(this, 1)::invoke)
    }

    fun observeAttachment(attachmentId: String): Observable<FileUpload> {
        val observable = attachmentDao.observeByAttachmentId(attachmentId)
        val fallback = FileUpload.EMPTY

        // A null row becomes FileUpload.EMPTY, since RxJava 2 map may not emit null; a missing
        // upload then reads as an empty one instead of ending the stream with an error.
        return observable.map { upload: FileUpload? -> upload ?: fallback }.subscribeOn(scheduler)
    }

    /**
     * Unlike the Rx methods, this runs in the caller's coroutine, not on scheduler.
     */
    suspend fun queryAll() = attachmentDao.queryAll()

    /** The stored attachment with [attachmentId], again on each change. */
    fun observe(attachmentId: String): Observable<Attachment2> = uploadDao.observeById(attachmentId)

    /** Stores the web view link of an external attachment. */
    fun insertAttachment(webViewLink: String, attachmentId: String) = uploadDao.updateWebViewLink(webViewLink, attachmentId)

    fun completeUpload(
        attachmentId: String,
        fileUploadId: String,
        messageWithUploads: MessageWithUploads
    ) {
        // Deletes statusDao's row by fileUploadId, then the rows of attachmentUploadDao and
        // fileUploadDao by attachmentId.
        val draftMulti = Completable.fromAction { statusDao.deleteById(fileUploadId) }
        val unreadMulti = Completable.fromAction { attachmentUploadDao.deleteByAttachmentId(attachmentId) }
        val commentMulti = Completable.fromAction { fileUploadDao.deleteByAttachmentId(attachmentId) }
        // concatArray subscribes each step only after the previous one completes, so
        // ItemUpdateAdapter runs after all three deletions; the first error skips the remaining
        // steps and goes to ErrorCallback kind 5.
        Completable.concatArray(
            draftMulti,
            unreadMulti,
            commentMulti,
            Completable.fromAction(ItemUpdateAdapter(15, messageWithUploads, fileUploadId, this))
        )
            .subscribeOn(scheduler)
            .subscribe({}, ErrorCallback(this, 5)::invoke)
    }

    fun updateFileInfo(
        fileUpload: FileUpload,
        size: Long?,
        fileName: String,
        contentType: String
    ): FileUpload {
        // Only name, MIME type and length change, and a null size stores a null length; for
        // example, size 2048 with "a.pdf" and "application/pdf" keeps every other field as it was.
        val withInfo = fileUpload.copy(fileName = fileName, mimeType = contentType, length = size)
        return attachmentDao.insertAndReturn(withInfo)
    }

    fun updateState(upload: FileUpload, uploadState: UploadState): FileUpload {
        val withState = upload.copy(uploadState = uploadState)
        // The upload's stored row is updated in place.
        attachmentDao.update(withState)
        // Returns the copy it wrote, not a row read back from the database.
        return withState
    }
}
