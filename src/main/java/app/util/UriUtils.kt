package app.util

import android.net.Uri

/**
 * Tells the URIs that name a file on the device apart from those that only look like one.
 */
object UriUtils {
    /** An app asset (file:///android_asset/...) is read through the AssetManager, not as a file. */
    fun isNonFileUri(uri: Uri): Boolean = uri.scheme == "file" && uri.pathSegments.firstOrNull() == "android_asset"
}
