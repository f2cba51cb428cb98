/*
 * Runs attachment uploads as coroutines and tracks them in a map of jobs keyed by upload id,
 * published through LiveData. startUpload queues one job per id, while upload sends a file and
 * waits for it. Both end in uploadFile, which posts a multipart form and records the result on the
 * attachment. cancelUpload stops one job, and reset cancels all jobs and clears the map.
 */
package app.websocket

import androidx.lifecycle.MutableLiveData
import app.coroutines.AttachmentDaoWrapper
import app.data.FileUpload
import app.errors.ErrorHandler
import app.feed.UploadsInteractor
import app.persistence.dao.ContactDao
import com.quaranix.messenger.android.io.model.UploadState
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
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
import okhttp3.MultipartBody
import okhttp3.RequestBody
import timber.log.Timber

class UploadManager(
    dispatcher: CoroutineContext,
    private val dbScheduler: Scheduler,
    private val uploadsInteractor: UploadsInteractor,
    private val attachmentDaoWrapper: AttachmentDaoWrapper,
    private val errorHandler: ErrorHandler,
    private val mimeTypeGuesser: MimeTypeGuesser,
    private val storageHandler: UploadStorage,
    private val contactDao: ContactDao
) {
    /**
     * A supervisor job keeps one failed upload from cancelling the others in the scope.
     */
    private var supervisorJob: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(dispatcher + supervisorJob)
    /**
     * Synchronized and insertion-ordered, because coroutines and callers both touch it from
     * different threads.
     */
    private val uploadJobs: MutableMap<String, UploadJob> = Collections.synchronizedMap(LinkedHashMap())
    val uploadJobsLiveData: MutableLiveData<Map<String, UploadJob>> = MutableLiveData()
    private var sendChannel: SendChannel<FileUpload>? = null
    private var subscription: Disposable? = null

    init {
        // The LiveData holds this very map instance, so readers see later changes to uploadJobs
        // even before a post.
        uploadJobsLiveData.value = uploadJobs
        uploadJobsLiveData.observeForever { }
    }

    private fun resolveMimeType(fileUpload: FileUpload): String {
        val mimeType = fileUpload.mimeType
        // A missing, blank or generic application/octet-stream type is replaced by a guess from
        // the local uri.
        return if (mimeType != null && mimeType.isBlank().not() && mimeType != "application/octet-stream") {
            mimeType
        } else {
            mimeTypeGuesser.getMimetype(fileUpload.localUri)
        }
    }

    private fun startUpload(fileUpload: FileUpload) {
        // The lock keeps the check and the insert atomic, so one id never gets two jobs; a
        // repeated call does nothing.
        synchronized(this) {
            val fileId = fileUpload.id
            if (uploadJobs.containsKey(fileId)) return
            // The LAZY start lets the job be stored in uploadJobs before its body runs, so the
            // body finds its entry and attaches the UploadTask.
            val uploadJob = scope.async(start = CoroutineStart.LAZY) {
                val uploadTask = UploadTask(fileUpload, resolveMimeType(fileUpload), storageHandler)
                uploadJobs[fileId]?.uploadTask = uploadTask
                uploadFile(uploadTask, fileUpload.fileName ?: fileUpload.id, fileUpload)
                Unit
            }.let { deferred ->
                val uploadJob = UploadJob(fileUpload, deferred)
                uploadJobs[fileId] = uploadJob
                uploadJobsLiveData.postValue(uploadJobs)
                deferred
            }
            uploadJob.start()
        }
    }

    @Throws(UnsuccessfulRequestException::class, UnsupportedEncodingException::class)
    private suspend fun uploadFile(
        body: RequestBody,
        uniqueFileName: String,
        fileUpload: FileUpload
    ): FileUpload? {
        // The attachment is marked UPLOADING before the request, and ERROR if the server answers
        // with a failure status.
        attachmentDaoWrapper.updateState(fileUpload, UploadState.UPLOADING)
        val filename = URLEncoder.encode(uniqueFileName, "UTF-8")
        val multiPart = MultipartBody.Builder()
        multiPart.setType(MultipartBody.FORM)
        multiPart.addFormDataPart("ttl", 86400.toString())
        multiPart.addPart(MultipartBody.Part.createFormData("file", filename, body))
        val response = uploadsInteractor.coyoApi.uploadFile(multiPart.build())
        Timber.d(response.raw().toString())
        if (!response.raw().isSuccessful) {
            attachmentDaoWrapper.updateState(fileUpload, UploadState.ERROR)
            throw UnsuccessfulRequestException
        }

        // A successful answer without a body returns null and leaves the state UPLOADING;
        // otherwise the stored copy gets the server uid, UPLOADED and the current time.
        return response.body()?.let {
            attachmentDaoWrapper.attachmentDao.upsert(fileUpload.copy(serverUid = it.uid, uploadState = UploadState.UPLOADED, uploaded = System.currentTimeMillis()))
        }
    }

    /** Uploads [fileUpload] now and gives it back stored, with its server uid and its type; null without an answer body. */
    suspend fun upload(fileUpload: FileUpload): FileUpload? {
        val mimeType = resolveMimeType(fileUpload)
        // An image goes through createAttachment, which compresses it unless the upload keeps its original file.
        val body = if (mimeType.startsWith("image/")) {
            uploadsInteractor.createAttachment(mimeType, storageHandler.localFile(fileUpload.localUri).path, fileUpload.sendOriginalFile)
        } else UploadTask(fileUpload, mimeType, storageHandler)
        // The resolved type is added only to the returned value, not to the row that upsert
        // stored.
        return uploadFile(body, fileUpload.fileName ?: fileUpload.id, fileUpload)
            ?.copy(mimeType = mimeType)
    }

    fun cancelUpload(upload: FileUpload) {
        val uploadJob = uploadJobs[upload.id] ?: return
        // Once the job body has attached an UploadTask, cancelling only sets its flag; before
        // that, the deferred itself is cancelled.
        uploadJob.uploadTask?.let { uploadTask ->
            uploadTask.cancelled.set(true)
            return
        }
        uploadJob.deferred.cancel()
    }

    fun getUploadLiveData(uploadId: String): MutableLiveData<*>? {
        return uploadJobs[uploadId]?.uploadTask?.liveData
    }

    fun reset() {
        sendChannel?.close()
        sendChannel = null
        subscription?.let { it.dispose() }
        subscription = null
        supervisorJob.cancel()
        supervisorJob = SupervisorJob()
        uploadJobs.clear()
        // An empty map is posted, not uploadJobs, so observers get a new instance instead of the
        // cleared one.
        uploadJobsLiveData.postValue(emptyMap())
    }

}
