/*
 * Holds an optional message and content, each null when absent.
 */
package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class TimelineData(
    val message: String? = null,
    val content: String? = null,

    ) {
    /**
     * seen1 is never checked, so both values pass through as given.
     */
    constructor(seen1: Int, message: String?, content: String?, serializationConstructorMarker: Nothing? = null) : this(message, content)
}
