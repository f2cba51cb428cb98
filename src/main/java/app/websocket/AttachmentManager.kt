package app.websocket

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.toLiveData
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.coroutines.AttachmentDaoWrapper
import app.data.Attachment2
import app.persistence.schema.AudioMessage
import com.quaranix.messenger.android.io.network.FileTransferWorker
import io.reactivex.BackpressureStrategy
import java.io.File

class AttachmentManager(
    private val fileUploader: UploadManager,
    private val attachmentDaoWrapper: AttachmentDaoWrapper,
    private val app: Context,
    private val mimeTypeGuesser: MimeTypeGuesser,
) {
    private val workManager = WorkManager.getInstance(app)

    /** The download transfers this manager starts. */
    val transferDao get() = attachmentDaoWrapper.transferDao

    /**
     * Emit the status of an attachment and update when the status changes.
     */
    fun observeAttachmentStatus(attachment: Attachment2): LiveData<ChatStatus> {
        // Attachment2.EMPTY has no id to observe, so it stays LOADING and never reaches a DAO
        // query or a work lookup.
        if (attachment == Attachment2.EMPTY) {
            return MutableLiveData<ChatStatus>().apply { value = ChatStatus.LOADING }
        }
        if (attachment.webViewLink.isNullOrBlank()) {
            attachment.localPath?.isBlank()
        }
        // Reports SUCCESSFUL only when the file exists at getCachedFilePath for the latest stored
        // attachment, otherwise ERROR.
        val fileChecked: LiveData<ChatStatus> =
            observeAttachment(attachment).switchMap(::checkFile).map { exists ->
                if (exists) ChatStatus.SUCCESSFUL else ChatStatus.ERROR
            }
        val attachmentUpdates: LiveData<ChatStatus> =
            observeAttachment(attachment).switchMap(::observeAttachmentFlow)
        // Each source overwrites the value with its latest emission, so the last source to emit
        // decides the status shown.
        val mediator: MediatorLiveData<ChatStatus> = MediatorLiveData<ChatStatus>()
        mediator.addSource(fileChecked) { mediator.value = fileChecked.value }
        // Unique work is named after the attachment id
        mediator.addSource(workManager.getWorkInfosForUniqueWorkLiveData(attachment.id)) { workInfos ->
            if (workInfos.any { !it.state.isFinished }) mediator.value = ChatStatus.LOADING
            // A finished transfer settles on whether its file is now in the cache.
            else if (workInfos.isNotEmpty()) mediator.value = if (File(getCachedFilePath(attachment)).exists()) ChatStatus.SUCCESSFUL else ChatStatus.ERROR
        }
        mediator.addSource(attachmentUpdates) { mediator.value = it }
        return mediator
    }

    private fun checkFile(attachment: Attachment2): LiveData<Boolean> {
        // The check runs once per emitted attachment, so a file written later is seen only on the
        // next emission.
        val file = File(getCachedFilePath(attachment))
        return if (file.exists()) {
            MutableLiveData<Boolean>().apply { value = true }
        } else {
            MutableLiveData<Boolean>().apply { value = false }
        }
    }

    fun observeAttachment(attachment: Attachment2): MutableLiveData<Attachment2> {
        // The stream is bridged to LiveData through a Flowable that keeps only the newest item
        // when the observer lags.
        return attachmentDaoWrapper.observe(attachment.id).map { it }
            .toFlowable(BackpressureStrategy.LATEST)
            .toLiveData().let { stored -> MediatorLiveData<Attachment2>().apply { addSource(stored) { value = it } } }
    }

    /**
     * Enqueues the transfer of an [Attachment2] as unique work that runs while a network
     * connection is available, and emits the info of that work.
     */
    fun enqueueUpload(attachment: Attachment2): LiveData<WorkInfo?> {
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val workRequestBuilder: OneTimeWorkRequest.Builder =
            OneTimeWorkRequest.Builder(FileTransferWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        // Null values are stored in the input data as they are, so the worker has to accept
        // missing keys.
        val map: Map<String, String?> = mapOf(
            "key_id" to attachment.id,
            "key_file_id" to attachment.fileId,
            "key_file_server_id" to attachment.fileServerId,
            "key_file_name" to attachment.fileName,
            "key_file_download_url" to attachment.downloadUrl,
            "key_file_mime_type" to attachment.mimeType,
            "key_file_storage" to attachment.storage?.name
        )
        val workRequest: OneTimeWorkRequest =
            workRequestBuilder.setInputData(Data.Builder().putAll(map).build())
                .setConstraints(constraints)
                .addTag(attachment.id)
                .build()
        val uniqueWorkName: String = attachment.id
        // KEEP leaves any pending or running work with this name in place, and the new request is
        // dropped.
        workManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, workRequest)
        // With KEEP this can watch a request that never runs, and unique-work observers see the
        // work actually kept.
        return workManager.getWorkInfoByIdLiveData(workRequest.id)
    }

    /** The transfer state of the attachment's file, as [observeAttachmentStatus] gives it. */
    fun transferState(attachment: Attachment2): LiveData<ChatStatus> = observeAttachmentStatus(attachment)

    /** Cancels the attachment's running or pending transfer and emits the cancellation's state. */
    fun cancelTransfer(attachment: Attachment2): LiveData<Operation.State> =
        workManager.cancelUniqueWork(attachment.id).state

    /** Starts downloading the attachment's file into the cache. */
    fun download(attachment: Attachment2) {
        enqueueUpload(attachment)
    }

    /** Downloads the audio message's file into the cache; its status follows the transfer. */
    fun startDownload(message: AudioMessage) {
        enqueueUpload(message.attachment)
    }

    fun getCachedFilePath(attachment: Attachment2): String {
        val fileName = attachment.fileName
        // With no file name the server id alone is used, and it may be null.
        var file: String? = attachment.fileServerId
        if (fileName != null) {
            val sb = StringBuilder()
            // Example: "report.pdf" with server id "abc" gives "report-abc.pdf"; a name without a
            // dot gives "report.pdf-abc.".
            sb.append(fileName.substringBeforeLast(".", ""))
            sb.append('-')
            sb.append(file)
            sb.append('.')
            sb.append(fileName.substringAfterLast(".", ""))
            file = sb.toString()
        }
        if (file != null) {
            // Keeps the last 30 characters so the extension stays on the end; the front of long
            // names is cut off.
            if (file.length > 30) file = file.substring(file.length - 30, file.length)
        }
        val dir = app.cacheDir.path + File.separator + "attachments"
        // A null name becomes "null" below with an extension guessed from the MIME type.
        val ext = if (file == null) "bin" else file.substringAfterLast('.', "")
        if (ext == "bin") {
            val guessedExt = mimeTypeGuesser.extensionFromMimeType(attachment.mimeType)
            return dir + File.separator + file + "." + guessedExt
        } else {
            return dir + File.separator + file
        }
    }

    private fun observeAttachmentFlow(attachmentId: Attachment2): LiveData<ChatStatus> {
        return MutableLiveData<ChatStatus>().apply {
            // A missing server id means the attachment is not on the server yet, so it shows as
            // ENQUEUED; one on the server is SUCCESSFUL once its file is in the cache, as fileChecked says.
            value = if (attachmentId.fileServerId.isNullOrEmpty()) ChatStatus.ENQUEUED
                else if (File(getCachedFilePath(attachmentId)).exists()) ChatStatus.SUCCESSFUL else ChatStatus.ERROR
        }
    }
}
