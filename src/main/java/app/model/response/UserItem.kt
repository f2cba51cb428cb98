/*
 * A serializable user entry extending FormBase, encoded and decoded by UserItemSerializer rather
 * than by a plugin-generated serializer. The decoding constructor keeps a value only when its bit
 * in seen1 is set and otherwise uses the primary constructor's default. For example, seen1 = 5
 * keeps id and imageUrls, makes displayName, initials and color empty strings, and sets properties
 * to null.
 */
package app.model.response

@kotlinx.serialization.Serializable(with = UserItemSerializer::class)
data class UserItem(
	val id: String = "",
	val displayName: String? = "",
	val imageUrls: ImageUrls? = null,
	val initials: String? = "",
	val color: String? = "",
	val properties: UserProperties? = null
) : FormBase() {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, id: String?, displayName: String?, imageUrls: ImageUrls?, initials: String?, color: String?, properties: UserProperties?, serializationConstructorMarker: Nothing? = null) : this(
        if (seen1 and 1 != 0) id as String else "",
        if (seen1 and 2 != 0) displayName else "",
        if (seen1 and 4 != 0) imageUrls else null,
        if (seen1 and 8 != 0) initials else "",
        if (seen1 and 16 != 0) color else "",
        if (seen1 and 32 != 0) properties else null
    )
}
