/*
 * A serializable id and name pair, both defaulting to null.
 */
package app.model.response

@kotlinx.serialization.Serializable
data class Option(
	val id: String? = null,
	val name: String? = null
) {
    /**
     * Ignores seen1 and the marker and passes the values straight through.
     */
    constructor(seen1: Int, id: String?, name: String?, serializationConstructorMarker: Nothing? = null) : this(id, name)
}
