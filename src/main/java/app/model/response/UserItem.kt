package app.model.response

/**
 * Defaults let a payload omit any field; only absent keys get them, explicit null still decodes as
 * null.
 */
@kotlinx.serialization.Serializable
data class UserItem(
	val id: String = "",
	val displayName: String? = "",
	val imageUrls: ThumbNail? = null,
	val initials: String? = "",
	val color: String? = "",
	val properties: UserProperties? = null
) : FormBase()
