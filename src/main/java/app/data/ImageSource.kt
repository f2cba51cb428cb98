package app.data

import kotlinx.serialization.Serializable

/**
 * An image that a gallery or the photo viewer shows: its address on the server or its file on the
 * device, its MIME type and the time stamp that keys its cache entry. loaded is set once it is on
 * screen. It travels in intent extras, so it is java.io.Serializable.
 */
@Serializable
data class ImageSource(
    val url: String? = null,
    val localPath: String? = null,
    val mimeType: String? = null,
    val timestamp: Long? = null,
    var loaded: Boolean = false
) : java.io.Serializable
