/*
 * Holds a user's short profile. The decoding constructor requires all six elements to have been
 * seen: 63 covers the six low bits, one per element. So seen1 = 62 (id absent) fails because 63
 * and 62 is 62. The check sits in id.also, so it runs before the primary constructor.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Short profile of a user: every key must be present, though any may be null.
 */
@kotlinx.serialization.Serializable(with = UserDetailsSerializer::class)
data class UserDetails(
    val id: String?,
    val slug: String?,
    val displayName: String?,
    val displayNameInitials: String?,
    val imageUrls: ImageUrls?,
    val color: String?
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, id: String?, slug: String?, displayName: String?, displayNameInitials: String?, imageUrls: ImageUrls?, color: String?) : this(
        id.also { if (63 != (63 and seen1)) throwMissingFieldException(seen1, 63, UserDetailsSerializer.descriptor) },
        slug, displayName, displayNameInitials, imageUrls, color
    )

    companion object {
    }
}
