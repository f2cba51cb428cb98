/*
 * Takes an attachment's identifiers from the worker input and either records a web view link for
 * an externally stored file or downloads an internal file into the app cache. External files go
 * through an API metadata call, and the returned link is written through both attachment DAOs.
 * Internal files first promote the work to foreground with a low-importance notification. The
 * worker then builds a shortened file name, checks that the target path stays inside the cache
 * attachments folder, and streams the HTTP body to disk. Missing input and unsuccessful responses
 * return Result.failure, and no path returns Result.retry.
 */
package com.quaranix.messenger.android.io.network

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.AttachmentStorage
import app.persistence.dao.AttachmentDao_Impl as GenericAttachmentDao
import app.data.Attachment2 as Attachment
import app.websocket.MimeTypeGuesser
import app.logging.Logger2 as Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import app.continuation.SessionStore as SharedPrefsStorage
import app.coroutines.AttachmentDaoWrapper
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class FileTransferWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val sharedPrefsStorage: SharedPrefsStorage,
    private val attachmentDaoWrapper: AttachmentDaoWrapper,
    private val genericAttachmentDao: GenericAttachmentDao,
    private val apiInterface: CoyoApiInterface,
    private val mimeTypeGuesser: MimeTypeGuesser,
    private val okHttpClient: OkHttpClient
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // A missing key_id becomes an empty string, which the check below turns into failure.
        val keyId = inputData.getString("key_id") ?: ""
        val keyFileId = inputData.getString("key_file_id") ?: ""
        val keyFileServerId = inputData.getString("key_file_server_id")
        val keyFileName = inputData.getString("key_file_name")
        val keyFileMimeType = inputData.getString("key_file_mime_type")
        val keyFileDownloadUrl = inputData.getString("key_file_download_url")
        /** determine storage type: internal / external*/
        val keyFileStorage = inputData.getString("key_file_storage")
        // A non-null value must name an AttachmentStorage constant exactly, because valueOf has no
        // fallback; only an absent value maps to UNKNOWN.
        val inputFileStorage = if (keyFileStorage != null) {
            AttachmentStorage.valueOf(keyFileStorage)

        } else {
            AttachmentStorage.UNKNOWN
        }
        val attachmentFilename = keyFileName

        // The isInternal and externalFileId calls below read this object rather than the raw input
        // data.
        val keyFile = Attachment(
            keyId,
            keyFileServerId,
            "",
            attachmentFilename,
            keyFileMimeType,
            downloadUrl = keyFileDownloadUrl,
            storage = inputFileStorage,
            fileId = keyFileId
        )


            if (keyId.isEmpty()) {
                return Result.failure()
            }

            // Only an empty, non-null URL fails here; a null downloadUrl passes this check.
            if (keyFile.downloadUrl?.isEmpty() == true) {
                return Result.failure()
            }

            // Internal files are downloaded into the cache, external ones only get their web view link stored
            if (!keyFile.isInternal()) {
                // Without an external id there is nothing to look up, so the work fails before any
                // network call.
                val uniqueServerId =
                    keyFile.externalFileId ?: return Result.failure()

                return try {
                    val response =
                        apiInterface.getExternalFileMetadata(
                            uniqueServerId
                        )
                    // A missing body and a null link are both treated as failure.
                    val link = response.body()?.webViewLink
                        ?: return Result.failure()
                    // The same link is written through both the wrapper and the generic DAO, keyed
                    // by the attachment id.
                    attachmentDaoWrapper.insertAttachment(link, keyFile.id)
                    genericAttachmentDao.updateWebViewLink(link, keyFile.id)
                    Result.success()
                } catch (e: Exception) {
                    Logger.e(e)
                    Result.failure()
                }
            }

            // The channel is registered before setForeground so the ongoing notification has a
            // channel to appear in.
            createNotificationChannel()
            // From Android Q on, the foreground work declares the data-sync type; older versions
            // pass 0.
            val foregroundInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundInfo(10210, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                ForegroundInfo(10210, createNotification(), 0)
            }
            setForeground(foregroundInfo)

            // The server id is inserted before the extension, so fileName "report.pdf" with server
            // id "abc" becomes "report-abc.pdf". A null fileName leaves just the server id. A name
            // with no dot, such as "readme", becomes "readme-abc." with a trailing dot.
            var fullDecodedKeyFileName: String? = keyFile.fileServerId
            val fileExtension = keyFile.fileName?.let {
                it.substringBeforeLast(".", "") + "-" +
                        fullDecodedKeyFileName + "." +
                        it.substringAfterLast(".", "")
            }
            fileExtension?.let { fullDecodedKeyFileName = it }
            fullDecodedKeyFileName?.let { name ->
                if (name.length > 30)
                    // Keeping the last 30 characters preserves the extension. For example, a
                    // 40-character name drops its first 10 characters.
                    fullDecodedKeyFileName =
                        name.substring(name.length - 30, name.length)
            }

            val attachmentPath =
                "${context.cacheDir.path}${File.separator}attachments"
            // "bin" only appears when the name is null, because substringAfterLast returns "" for
            // a name without a dot. In that case the extension is guessed from the MIME type and
            // appended.
            val outputPathInternal = fullDecodedKeyFileName?.substringAfterLast('.', "") ?: "bin"
            val outputPath = if (outputPathInternal != "bin") {
                "$attachmentPath${File.separator}$fullDecodedKeyFileName"
            } else {
                "$attachmentPath${File.separator}$fullDecodedKeyFileName.${
                    mimeTypeGuesser.extensionFromMimeType(keyFile.mimeType)
                }"
            }
            // Comparing canonical paths rejects names whose "../" segments or links would resolve
            // outside the attachments folder.
            val attachmentDirPath = File(attachmentPath).canonicalPath
            if (!File(outputPath).canonicalPath.startsWith(attachmentDirPath + File.separator)) {
                return Result.failure()
            }
            // The URL is the server's address (the stored domain) plus the download path, so
            // downloadUrl is expected to start with "/".
            okHttpClient.newCall(
                Request.Builder()
                    .url(
                        "${sharedPrefsStorage.getBackendUrl()}${keyFile.downloadUrl}"
                    )
                    .build()
            ).execute()

                .let { okHttpResponse ->
                    if (!okHttpResponse.isSuccessful) {
                        return Result.failure()
                    }
                    try {

                        // Taking the text before the last '/' yields the attachments folder. mkdir
                        // creates only that final level and relies on cacheDir already existing.
                        File(outputPath.substringBeforeLast('/')).also {
                            if (!it.exists()) it.mkdir()
                        }
                        val input = BufferedInputStream(
                            okHttpResponse.body?.source()?.inputStream()
                        )
                        val output: OutputStream = FileOutputStream(outputPath)

                        // The body is copied in 1024-byte chunks until read returns -1 at end of
                        // stream.
                        val data = ByteArray(1024)
                        var count: Int
                        while (input.read(
                                data
                            ).also { count = it } != -1
                        ) {
                            output.write(
                                data,
                                0,
                                count
                            )
                        }
                        // Flushing before close makes sure buffered bytes reach the file before
                        // the worker reports success.
                        output.flush()
                        output.close()
                        input.close()
                    } catch (e: Exception) {
                        Logger.e(e)
                        return Result.failure()
                    }
                }
            return Result.success()
    }

    /**
     * WorkManager asks for this when it needs a foreground notification. It reuses id 10210, so
     * doWork and this method refer to the same notification.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        createNotificationChannel()
        return ForegroundInfo(10210, createNotification())
    }

    /**
     * Resolved when the worker is constructed, and used only to register the channel.
     */
    private val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun createNotification(): Notification {
        val notificationBuilder = NotificationCompat.Builder(
            context, context.getString(R.string.notification_id_file_download)
        )
        notificationBuilder.setChannelId(context.getString(R.string.notification_id_file_download))
        notificationBuilder.setSmallIcon(R.drawable.ic_file_download)
        notificationBuilder.setContentTitle(context.getString(R.string.notification_content_text_file_download))
        notificationBuilder.setContentText(
            context.getString(
                R.string.notification_sub_text_file_download,
                context.getString(R.string.app_name)
            )
        )
        notificationBuilder.setOngoing(true)

        return notificationBuilder.build()
    }

    /**
     * Android treats registering an existing channel id as an update of its name and description,
     * so calling this on every run does not create duplicates.
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            context.getString(R.string.notification_id_file_download),
            context.getString(R.string.notification_name_file_download),
            NotificationManager.IMPORTANCE_LOW
        )
        channel.description = context.getString(R.string.notification_description_file_download)
        channel.setShowBadge(true)
        notificationManager.createNotificationChannel(channel)
    }
}
