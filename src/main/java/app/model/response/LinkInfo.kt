/*
 * Holds two optional teaser image addresses, read and written through TeaserImageUrlsSerializer.
 * The seen1 constructor discards its mask, so an absent element stays null.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Teaser image addresses of a link preview, wide and regular; both optional.
 */
@kotlinx.serialization.Serializable(with = TeaserImageUrlsSerializer::class)
data class LinkInfo(
    val teaserImageWide: String? = null,
    val teaserImage: String? = null
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, teaserImageWide: String?, teaserImage: String?) : this(teaserImageWide, teaserImage)

    companion object {
    }
}
