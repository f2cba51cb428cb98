package app.websocket

import app.coroutines.AttachmentDaoWrapper
import app.data.FileUpload
import app.errors.ErrorHandler
import app.feed.UploadsInteractor
import app.persistence.dao.ContactDao
import com.quaranix.messenger.android.io.model.UploadState
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Collections
import java.util.LinkedHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.SendChannel

/**
 * Owns one coroutine job per upload id, at most one per id, and exposes the live map of running
 * jobs.
 */
class UploadManager(
    dispatcher: CoroutineContext,
    private val dbScheduler: cd.o_2,
    private val uploadsInteractor: UploadsInteractor,
    private val attachmentDaoWrapper: AttachmentDaoWrapper,
    private val errorHandler: ErrorHandler,
    private val mimeTypeGuesser: MimeTypeGuesser,
    private val storageHandler: UploadStorage,
    private val contactDao: ContactDao
) {
    private var supervisorJob: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(dispatcher + supervisorJob)
    /**
     * Synchronized because jobs are added under a lock but read and cleared from other threads;
     * LinkedHashMap keeps start order.
     */
    private val uploadJobs: MutableMap<String, UploadJob> = Collections.synchronizedMap(LinkedHashMap())
    val uploadJobsLiveData: androidx.lifecycle.T_2<Map<String, UploadJob>> = androidx.lifecycle.T_2()
    private var sendChannel: SendChannel<FileUpload>? = null
    private var subscription: md.h_2? = null

    init {
        uploadJobsLiveData.l(uploadJobs)
        uploadJobsLiveData.f { }
    }

    private fun resolveMimeType(fileUpload: FileUpload): String {
        val mimeType = fileUpload.mimeType
        // A blank or generic octet-stream type carries no information, so the type is guessed from
        // the file instead.
        return if (mimeType != null && mimeType.isBlank().not() && mimeType != "application/octet-stream") {
            mimeType
        } else {
            mimeTypeGuesser.getMimetype(fileUpload.fileUri)
        }
    }

    private fun startUpload(fileUpload: FileUpload) {
        // Check and insert run under one lock, so two calls with the same id cannot both start an
        // upload.
        synchronized(this) {
            val fileId = fileUpload.id
            if (uploadJobs.containsKey(fileId)) return
            // Started lazily so the job is stored in the map before its body runs; otherwise the
            // lookup on the next line could miss it.
            val uploadJob = scope.async(start = CoroutineStart.LAZY) {
                val uploadTask = UploadTask(fileUpload, resolveMimeType(fileUpload), storageHandler)
                // Attaching the task lets cancelUpload flag a running transfer instead of
                // cancelling the coroutine.
                uploadJobs[fileId]?.uploadTask = uploadTask
                uploadFile(uploadTask, fileUpload.fileName, fileUpload)
            }.let { deferred ->
                val uploadJob = UploadJob(fileUpload, deferred)
                uploadJobs[fileId] = uploadJob
                uploadJobsLiveData.i(uploadJobs)
                deferred
            }
            uploadJob.start()
        }
    }

    @Throws(UnsuccessfulRequestException::class, UnsupportedEncodingException::class)
    private suspend fun uploadFile(
        body: UploadTask,
        uniqueFileName: String,
        fileUpload: FileUpload
    ) {
        attachmentDaoWrapper.setUploadState(fileUpload, UploadState.UPLOADING)
        // The name is URL-encoded as UTF-8 before it goes into the multipart header.
        val filename = URLEncoder.encode(uniqueFileName, "UTF-8")
        val multiPart = app.adapter.G_2(19)
        multiPart.O(Yf.A_2.g)
        multiPart.o(86400.toString())
        multiPart.I_3.add(J.f_2.k("file", filename, body))
        val response = uploadsInteractor.coyoApi.uploadFile(multiPart.q())
        Gh.c_2.a.a(response.raw().toString())
        // A failed response marks the attachment as ERROR before throwing, so the stored state
        // never stays UPLOADING.
        if (!response.raw().isSuccessful) {
            attachmentDaoWrapper.setUploadState(fileUpload, UploadState.ERROR)
            throw UnsuccessfulRequestException
        }

        // A successful response with no body leaves the stored state at UPLOADING.
        response.body()?.let {
            attachmentDaoWrapper.fileUploadDao.insert(fileUpload.copy(uid = it.uid, uploadState = UploadState.UPLOADED, timestamp = System.currentTimeMillis()))
        }
    }

    fun cancelUpload(upload: FileUpload) {
        val uploadJob = uploadJobs[upload.id] ?: return
        // Once a task exists, cancellation only sets its flag and returns; the deferred is
        // cancelled only when the body has not yet started.
        uploadJob.uploadTask?.let { uploadTask ->
            uploadTask.cancelled.set(true)
            return
        }
        uploadJob.deferred.cancel()
    }

    fun getUploadLiveData(uploadId: String): androidx.lifecycle.T_2<*>? {
        return uploadJobs[uploadId]?.uploadTask?.liveData
    }

    fun reset() {
        sendChannel?.close()
        sendChannel = null
        subscription?.let { jd.a.b(it) }
        subscription = null
        // Cancelling the supervisor stops every upload; a fresh one is installed because a
        // cancelled job cannot parent new coroutines.
        supervisorJob.cancel()
        supervisorJob = SupervisorJob()
        uploadJobs.clear()
        uploadJobsLiveData.i(emptyMap())
    }

}
