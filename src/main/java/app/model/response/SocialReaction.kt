/*
 * A serializable reaction with four nullable properties that default to null, whose secondary
 * constructor ignores its seen mask and marker and passes the values through unchanged.
 */
package app.model.response

@kotlinx.serialization.Serializable
data class SocialReaction(
	val active: Boolean? = null,
	val color: String? = null,
	val fallbackUnicode: String? = null,
	val reactionType: String? = null
) {
    constructor(seen1: Int, active: Boolean?, color: String?, fallbackUnicode: String?, reactionType: String?, serializationConstructorMarker: Nothing? = null) : this(active, color, fallbackUnicode, reactionType)
}
