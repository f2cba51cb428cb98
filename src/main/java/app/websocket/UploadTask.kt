/*
 * OkHttp request body for one file upload. writeTo copies the file from UploadStorage to the sink
 * in 8192-byte chunks and posts the percentage sent to liveData. Any thread may set cancelled; the
 * check before the next chunk then throws an IOException, which fails the request.
 */
package app.websocket

import androidx.lifecycle.MutableLiveData
import app.data.FileUpload
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * The file of one upload as the request body: it streams the file from the upload's local uri,
 * posts the percentage sent to [liveData], and stops with an IOException once [cancelled] is set.
 */
class UploadTask(
    val fileUpload: FileUpload,
    val mimeType: String,
    private val storageHandler: UploadStorage,
) : RequestBody() {
    val cancelled = AtomicBoolean(false)
    val liveData = MutableLiveData<Int>()

    override fun contentType(): MediaType? = mimeType.toMediaTypeOrNull()

    /**
     * -1 tells OkHttp the length is unknown, so the body is sent chunked and no progress is
     * posted.
     */
    override fun contentLength(): Long = fileUpload.length ?: -1L

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var sent = 0L
        val buffer = ByteArray(8192)
        // use closes the input on every exit, including the cancel exception.
        storageHandler.openInput(fileUpload.localUri).use { input ->
            while (true) {
                // Checked before each read, so a cancel takes effect within one chunk.
                if (cancelled.get()) throw IOException("Upload ${fileUpload.id} cancelled")
                val read = input.read(buffer)
                if (read == -1) break
                sink.write(buffer, 0, read)
                sent += read
                // Multiplying first keeps precision, and Long avoids overflow on large files.
                // Example: 4096 of 10000 bytes gives 4096 * 100 / 10000 = 40.
                if (total > 0) liveData.postValue((sent * 100 / total).toInt())
            }
        }
    }
}
