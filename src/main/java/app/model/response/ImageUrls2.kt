package app.model.response

import kotlinx.serialization.Serializable

/**
 * Both fields default to an empty string when absent, but an explicit JSON null stays null.
 */
@Serializable
data class ImageUrls(
    val avatar: String? = "",
    val cover: String? = ""
) {
    companion object {
        fun serializer(): kotlinx.serialization.KSerializer<ImageUrls> = ImageUrlsSerializer
    }
}
