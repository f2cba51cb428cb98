/*
 * Holds two optional strings of a sender. Both default to null, so an absent key and an explicit
 * null decode alike.
 */
package app.model.response

import kotlinx.serialization.KSerializer

/**
 * The author or recipient of a timeline search hit: its id and the title shown for it.
 */
@kotlinx.serialization.Serializable(with = SenderItemSerializer::class)
data class SenderItem(
    val id: String? = null,
    val title: String? = null
) {
    companion object {
    }
}
