/*
 * Turns a local file path into an OkHttp request body for upload, compressing still images through
 * imageCompressor first and using the untouched file when compression throws an IOException.
 */
package app.feed

import timber.log.Timber
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import app.camera.ImageCompressor
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

public class UploadsInteractor(coyoApiInterface: CoyoApiInterface, imageCompressor: ImageCompressor) {

    public val coyoApi: CoyoApiInterface

    public val imageCompressor: ImageCompressor

    /** Images other than GIFs are compressed unless [isGif] is set; on failure the original file is used. */
    fun createAttachment(mimeType: String, uri: String, isGif: Boolean): RequestBody {
        // Example: "image/png" with isGif false is compressed; "image/gif", any type with isGif
        // true, or "video/mp4" is sent as the raw file below.
        if (mimeType.startsWith("image/") && mimeType != "image/gif" && isGif==false) {
            val mediaType = mimeType.toMediaTypeOrNull()
            val imageFile = try {
                imageCompressor.compress2(File(uri))
            } catch (ex: IOException) {
                Timber.e(ex)
                File(uri)
            }
            return imageFile.asRequestBody(mediaType)
        }
        return File(uri).asRequestBody(mimeType.toMediaTypeOrNull())
    }

    init {
        this.coyoApi = coyoApiInterface
        this.imageCompressor = imageCompressor
    }
}
