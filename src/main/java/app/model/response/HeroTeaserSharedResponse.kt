/*
 * Holds hero teaser data as a serializable data class in which headline is the only property
 * without a default, and every other property defaults to null.
 */
package app.model.response

import kotlinx.serialization.Serializable

/**
 * The decoding constructor turns each clear bit of seen1 into null, matching the defaults. With
 * seen1 = 5 only url and headline are taken. If bit 4 is clear, throwMissingFieldException runs
 * before headline is cast to String.
 */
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
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, url: String?, newTab: Boolean?, headline: String?, imageId: String?, subline: String?, imageContentType: String?, createdAt: String?, alt: String?, readOnly: Boolean?, image: SharedImage?, contentType: String?, serializationConstructorMarker: Nothing? = null) : this(
        if (seen1 and 1 != 0) url else null,
        if (seen1 and 2 != 0) newTab else null,
        (headline.also { if (4 != (4 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 4, HeroTeaserSharedResponseSerializer.descriptor) }) as String,
        if (seen1 and 8 != 0) imageId else null,
        if (seen1 and 16 != 0) subline else null,
        if (seen1 and 32 != 0) imageContentType else null,
        if (seen1 and 64 != 0) createdAt else null,
        if (seen1 and 128 != 0) alt else null,
        if (seen1 and 256 != 0) readOnly else null,
        if (seen1 and 512 != 0) image else null,
        if (seen1 and 1024 != 0) contentType else null
    )

    /**
     * DEFAULT has an empty headline and every other property null, which is what the primary
     * constructor gives when only headline is supplied.
     */
    companion object {
        val DEFAULT = HeroTeaserSharedResponse(headline = "")
    }
}
