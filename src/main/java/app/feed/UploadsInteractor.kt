package app.feed

import timber.log.Timber
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import app.websocket.UploadTask
import C8.ImageCompressor
import java.io.File
import java.io.IOException

public class UploadsInteractor(coyoApiInterface: CoyoApiInterface, imageCompressor: ImageCompressor) {

    public val coyoApi: CoyoApiInterface

    public val imageCompressor: ImageCompressor

    /** Images other than GIFs are compressed unless [isGif] is set; on failure the original file is used. */
    fun createAttachment(mimeType: String, uri: String, isGif: Boolean): UploadTask {
        // GIFs are passed unchanged, whether found by mime type or by isGif.
        if (mimeType.startsWith("image/") && mimeType != "image/gif" && isGif==false) {
            val mediaType = E.c_2.n(mimeType)
            val imageFile = try {
                imageCompressor.compress(File(uri))
            } catch (ex: IOException) {
                Timber.e(ex)
                File(uri)
            }
            return UploadTask(mediaType, imageFile)
        }
        return UploadTask(E.c_2.n(mimeType), File(uri))
    }

    init {
        this.coyoApi = coyoApiInterface
        this.imageCompressor = imageCompressor
    }
}
