package app.model.response

import kotlinx.serialization.Serializable

/**
 * Both fields default to an empty string when absent, but an explicit JSON null stays null.
 */
@kotlinx.serialization.Serializable(with = ImageUrlsSerializer::class)
data class ImageUrls(
    val avatar: String? = "",
    val cover: String? = ""
) {
    companion object {
        /** Both addresses empty: the default of a search hit without images. */
        @JvmField
        val DEFAULT = ImageUrls()

    }
}
