package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class FormAppDataResponse(
    val active: Boolean? = null,
    val created: Long? = null,
    val defaultLanguage: String? = null,
    val displayName: String? = null,
    val id: String? = null,
    val key: String? = null,
    val modified: Long? = null,
    val name: String? = null,
    val permissions: Permissions2? = null,
    val rootFolderId: String? = null,
    val senderId: String? = null,
    val senderName: String? = null,
    val senderSlug: String? = null,
    val senderType: String? = null,
    val settings: Settings? = null,
    val slug: String? = null,
    val typeName: String? = null
) {
    /**
     * Unlike the primary defaults, which are null, this fills every field with a non-null empty
     * value (false, 0, "" or Permissions2.EMPTY) and keeps only the given settings.
     */
    constructor(
        settings: Settings?
    ) :this(
        active = false,
        created = 0,
        defaultLanguage = "",
        displayName = "",
        id = "",
        key = "",
        modified = 0,
        name = "",
        permissions = Permissions2.EMPTY,
        rootFolderId = "",
        senderId = "",
        senderName = "",
        senderSlug = "",
        senderType = "",
        settings = settings,
        slug = "",
        typeName = ""
    )
    companion object {
        // A placeholder in which every field except settings holds an empty value rather than
        // null.
        val EMPTY = FormAppDataResponse(
           settings = Settings.EMPTY
        )
    }
}
