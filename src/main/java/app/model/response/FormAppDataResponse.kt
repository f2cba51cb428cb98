/*
 * Holds a form's app data as seventeen nullable properties that all default to null. A seen1
 * constructor keeps only the properties whose bit is set; for example, seen1 = 5 (1 or 4) keeps
 * active and defaultLanguage and nulls the rest, and typeName uses bit 65536. A one-argument
 * constructor fills every property except settings with a blank value, and EMPTY is built from it.
 */
package app.model.response

import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so decoded input may omit any subset of them.
 */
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
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, active: Boolean?, created: Long?, defaultLanguage: String?, displayName: String?, id: String?, key: String?, modified: Long?, name: String?, permissions: Permissions2?, rootFolderId: String?, senderId: String?, senderName: String?, senderSlug: String?, senderType: String?, settings: Settings?, slug: String?, typeName: String?, serializationConstructorMarker: Nothing? = null) : this(
        if (seen1 and 1 != 0) active else null,
        if (seen1 and 2 != 0) created else null,
        if (seen1 and 4 != 0) defaultLanguage else null,
        if (seen1 and 8 != 0) displayName else null,
        if (seen1 and 16 != 0) id else null,
        if (seen1 and 32 != 0) key else null,
        if (seen1 and 64 != 0) modified else null,
        if (seen1 and 128 != 0) name else null,
        if (seen1 and 256 != 0) permissions else null,
        if (seen1 and 512 != 0) rootFolderId else null,
        if (seen1 and 1024 != 0) senderId else null,
        if (seen1 and 2048 != 0) senderName else null,
        if (seen1 and 4096 != 0) senderSlug else null,
        if (seen1 and 8192 != 0) senderType else null,
        if (seen1 and 16384 != 0) settings else null,
        if (seen1 and 32768 != 0) slug else null,
        if (seen1 and 65536 != 0) typeName else null
    )

    /**
     * Unlike the null defaults of the primary constructor, this sets false for active, 0 for both
     * timestamps, "" for each string and Permissions2.EMPTY for permissions, leaving settings as
     * the only property that can be null.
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
        // A single shared instance is created once in the companion; because every property is a
        // val, variants can be derived with copy() without changing it.
        val EMPTY = FormAppDataResponse(
           settings = Settings.EMPTY
        )
    }
}
