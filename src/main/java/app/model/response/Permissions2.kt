/*
 * Holds three optional permission flags. The secondary constructor ignores the bit set and passes
 * the decoded values through, so a missing flag is null, not false.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * What the current user may do in a form app: add entries, manage it, see the results.
 */
@kotlinx.serialization.Serializable(with = PermissionsSerializer::class)
data class Permissions2(
    val createEntry: Boolean? = null,
    val manage: Boolean? = null,
    val seeResults: Boolean? = null
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, createEntry: Boolean?, manage: Boolean?, seeResults: Boolean?) : this(createEntry, manage, seeResults)

    /**
     * EMPTY sets every flag to false, so it is not equal to Permissions2(), whose flags are null.
     */
    companion object {
        /** No permission granted. */
        val EMPTY = Permissions2(createEntry = false, manage = false, seeResults = false)

    }
}
