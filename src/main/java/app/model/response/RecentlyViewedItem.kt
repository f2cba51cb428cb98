/*
 * Describes one recently viewed entry with eight required properties. A six-argument constructor
 * sets both colours to 0, and the seen1 constructor turns null strings into "" and then demands
 * that all eight elements were present.
 */
package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class RecentlyViewedItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val initials: String,
    val avatarImageUrl: String,
    val backgroundColor: Int,
    val textColor: Int,
    val type: String
) {
    constructor(id: String, title: String, subtitle: String, initials: String, avatarImageUrl: String, type: String) : this(
        id = id,
        title = title,
        subtitle = subtitle,
        initials = initials,
        avatarImageUrl = avatarImageUrl,
        backgroundColor = 0,
        textColor = 0,
        type = type
    )

    /**
     * orEmpty runs before the body's presence check, so a null string becomes "" here.
     */
    constructor(seen1: Int, id: String?, title: String?, subtitle: String?, initials: String?, avatarImageUrl: String?, backgroundColor: Int, textColor: Int, type: String?, serializationConstructorMarker: Nothing? = null) : this(id.orEmpty(), title.orEmpty(), subtitle.orEmpty(), initials.orEmpty(), avatarImageUrl.orEmpty(), backgroundColor, textColor, type.orEmpty()) {
        // 255 covers the low eight bits, one per property from id (1) to type (128); seen1 = 127
        // lacks type, so this throws, naming the missing field through
        // RecentlyViewedItemSerializer.descriptor.
        if (255 != (255 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 255, RecentlyViewedItemSerializer.descriptor)
    }
    companion object
}
