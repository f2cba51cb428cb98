/*
 * Kudos category data; the short constructor sets name to empty, active to true and displayOrder
 * to 0.
 */
package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class KudosCategory(val id: String, val name: String, val mobileBackgroundImage: KudosCategoryImage, val active: Boolean, val displayOrder: Int) {
    constructor(id: String, mobileBackgroundImage: KudosCategoryImage) : this(id, "", mobileBackgroundImage, true, 0)
}
