package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class HeroTeaserSharedResponse(
    val url: String? = null,
    val newTab: Boolean? = null,
    val headline: String,
    val imageId: String? = null,
    val subline: String? = null,
    val imageContentType: String? = null,
    val createdAt: String? = null,
    val alt: String? = null,
    val readOnly: Boolean? = null,
    val image: SharedImage? = null,
    val contentType: String? = null,
) {
    companion object {
        /**
         * Headline is the one required field, so an empty string fills it to allow a ready-made
         * instance with all other fields null.
         */
        val DEFAULT = HeroTeaserSharedResponse(headline = "")
    }
}
