/*
 * Models a topic with a top teaser and a teaser list, where every property is optional. Its
 * companion keeps lazily built element serializers, arranged by property position.
 */
package app.model.response

import kotlinx.serialization.internal.StringSerializer

import kotlinx.serialization.internal.BooleanSerializer

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.KSerializer

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so any subset may be present; in the decoding constructor,
 * seen1 = 33 (bits 0 and 5) keeps heroContentType and title and sets the rest to null.
 */
@Serializable
public data class TopicSharedResponse(
  val heroContentType: String? = null,
  val id: String? = null,
  val lastModified: String? = null,
  val readOnly: Boolean? = null,
  val teasers: List<HeroTeaserSharedResponse>? = null,
  val title: String? = null,
  val topTeaser: HeroTeaserSharedResponse? = null,
  val type: String? = null,
  val layout: String? = null
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, heroContentType: String?, id: String?, lastModified: String?, readOnly: Boolean?, teasers: List<HeroTeaserSharedResponse>?, title: String?, topTeaser: HeroTeaserSharedResponse?, type: String?, layout: String?, serializationConstructorMarker: Nothing? = null) : this(
        if (seen1 and 1 != 0) heroContentType else null,
        if (seen1 and 2 != 0) id else null,
        if (seen1 and 4 != 0) lastModified else null,
        if (seen1 and 8 != 0) readOnly else null,
        if (seen1 and 16 != 0) teasers else null,
        if (seen1 and 32 != 0) title else null,
        if (seen1 and 64 != 0) topTeaser else null,
        if (seen1 and 128 != 0) type else null,
        if (seen1 and 256 != 0) layout else null
    )

    /**
     * Each serializer is built only once, on the first get() of its Lazy.
     */
    companion object {
        // The unchecked cast lets serializers of different element types share the single
        // Lazy<KSerializer<Any>> array type.
        @Suppress("UNCHECKED_CAST")
        private fun element(create: () -> KSerializer<*>): Lazy<KSerializer<Any>> = lazy { create() as KSerializer<Any> }

        // Positions must follow the property order, so index 4 holds the teasers list serializer
        // and index 6 holds topTeaser's; serializers() returns this same array.
        private val childSerializers: Array<Lazy<KSerializer<Any>>> = arrayOf(
            element { StringSerializer }, element { StringSerializer }, element { StringSerializer }, element { BooleanSerializer },
            element { ListSerializer(HeroTeaserSharedResponseSerializer) }, element { StringSerializer }, element { HeroTeaserSharedResponseSerializer },
            element { StringSerializer }, element { StringSerializer }
        )

        /** Element serializers by descriptor index, created on first use. */
        fun serializers(): Array<Lazy<KSerializer<Any>>> = childSerializers
    }
}
