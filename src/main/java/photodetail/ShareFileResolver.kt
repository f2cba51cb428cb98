/*
 * Turns an ImageSource into a file to share and posts the result to the owner's imageCache.
 */
package photodetail

import app.data.ImageSource
import java.io.File

class ShareFileResolver(private val source:ImageSource,private val owner: PhotoShareScope){

    suspend fun resolve() {
        val owner:PhotoShareScope= this@ShareFileResolver.owner
        val mimeType = this.source.mimeType
        val localPath = this.source.localPath
        var url = ""
        // A local path is shared directly, typed by its MIME type or an empty string. Otherwise
        // the url, or an empty string when it is null, is downloaded and typed
        // application/octet-stream when no type is known. Null is posted when downloadFile returns
        // null.
        if (localPath != null) {
            owner.imageCache.postValue(ShareData(File(localPath), mimeType ?: ""))
        } else {
            val url2 = this.source.url
            if (url2 != null) {
                url = url2
            }
            val imageLoader = owner.imageLoader
            owner.imageCache.postValue(
                imageLoader.downloadFile(url)?.let { ShareData(it, mimeType ?: "application/octet-stream") }
            )
        }
    }

}
