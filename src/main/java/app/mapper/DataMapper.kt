/*
 * Converts data according to type: 0 wraps a ByteArray in a ByteBuffer, 1 maps a file-like Uri to
 * a File, 2 turns an HttpUrl into its string, 3 and 4 build android.resource Uris carrying a
 * numeric resource id, and any other type parses a String as a Uri. Each case casts data with as,
 * so an argument of the wrong class throws ClassCastException, while a null result means the input
 * has no mapping.
 */
package app.mapper

import android.content.res.Resources
import android.net.Uri
import coil.request.Options
import okhttp3.HttpUrl
import app.util.UriUtils
import java.io.File
import java.nio.ByteBuffer

class DataMapper(val type: Int) {

    fun invoke(data: Any, loader: Options): Any? {
        return when (this.type) {
            0 -> ByteBuffer.wrap(data as ByteArray)
            1 -> {
                val uri = data as Uri
                var file: File? = null
                // Only a Uri with no scheme or the file scheme, an absolute path and at least one
                // path segment yields a File; anything else gives null.
                if (!UriUtils.isNonFileUri(uri)) {
                    val scheme = uri.scheme
                    if (scheme == null || scheme == "file") {
                        val path = uri.path
                        if ((path ?: "").startsWith('/') && uri.pathSegments.firstOrNull() != null) {
                            if (uri.scheme == "file") {
                                val filePath = uri.path
                                if (filePath != null) {
                                    file = File(filePath)
                                }
                            } else {
                                // Without a scheme the whole Uri string, not just its path,
                                // becomes the file path.
                                file = File(uri.toString())
                            }
                        }
                    }
                }
                file
            }

            2 -> (data as HttpUrl).toString()
            3 -> {
                val resId = (data as Number).toInt()
                val context = loader.context

                // An unknown id makes getResourceEntryName throw NotFoundException, so invalid ids
                // return null instead of a Uri.
                try {
                    if (context.resources.getResourceEntryName(resId) == null) {
                        return null
                    }
                } catch (e: Resources.NotFoundException) {
                    return null
                }

                Uri.parse("android.resource://" + context.packageName + "/" + resId)
            }

            4 -> {
                val uri = data as Uri
                if (uri.scheme != "android.resource") return null

                val authority = uri.authority
                // Expects package/type/name, e.g. segments [drawable, icon] look up name icon of
                // type drawable in the authority's package.
                if (!authority.isNullOrBlank() && uri.pathSegments.size == 2) {
                    val packageName = uri.authority ?: ""
                    val resources =
                        loader.context.packageManager.getResourcesForApplication(packageName)

                    val resType = uri.pathSegments[0]
                    val resName = uri.pathSegments[1]

                    val id = resources.getIdentifier(resName, resType, packageName)
                    // getIdentifier returns 0 when nothing matches, which throws here instead of
                    // returning null like the other misses.
                    if (id == 0) throw IllegalStateException("Invalid android.resource URI: $uri")

                    Uri.parse("android.resource://" + packageName + "/" + id)
                } else {
                    null
                }
            }

            else -> Uri.parse(data as String)
        }
    }
}
