/*
 * Holds a contact as decoded from a response, with a default for every field so that a complete
 * object exists even when elements are missing. The primary constructor carries those defaults.
 * The second constructor takes a presence bitmask plus every value, and for each bit keeps the
 * given value or falls back to the same default, so decoding and direct construction agree. The
 * companion keeps element serializers indexed like the 21 constructor parameters, and a fixed list
 * of profile field names. updatedId gives UpdatableEntry a non-null number taken from the nullable
 * _updatedId.
 */
package app.model.response

import app.form.UpdatableEntry
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.internal.StringSerializer

/**
 * Most nullable fields default to an empty string, false or an empty map rather than null, so an
 * absent element and an explicit null stay distinguishable; imageUrls and temporaryPassword are
 * the exceptions and default to null.
 */
@Serializable
data class ContactResponse(
    val id: String = "",
    val displayName: String = "",
    val displayNameInitials: String = "",
    val firstName: String? = "",
    val lastName: String? = "",
    val typeName: String? = "",
    val email: String? = "",
    val active: Boolean? = false,
    val status: String? = "",
    val color: String? = "",
    val properties: Map<String, String>? = mapOf(),
    val imageUrls: ImageUrls? = null,
    val externalWorkspaceMember: Boolean? = false,
    val globalPermissions: List<String> = listOf(),
    val slug: String? = "",
    val tenant: String? = "",
    val termsAcceptance: String? = "",
    val _updatedId: Long? = Long.MIN_VALUE,
    val language: String = "",
    val temporaryPassword: Boolean? = null,
    val hasMessagingPermission: Boolean = true,
) : UpdatableEntry {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, id: String?, displayName: String?, displayNameInitials: String?, firstName: String?, lastName: String?, typeName: String?, email: String?, active: Boolean?, status: String?, color: String?, properties: Map<String, String>?, imageUrls: ImageUrls?, externalWorkspaceMember: Boolean?, globalPermissions: List<String>?, slug: String?, tenant: String?, termsAcceptance: String?, _updatedId: Long?, language: String?, temporaryPassword: Boolean?, hasMessagingPermission: Boolean?, serializationConstructorMarker: Nothing? = null) : this(
        if (seen1 and 1 != 0) id as String else "",
        if (seen1 and 2 != 0) displayName as String else "",
        if (seen1 and 4 != 0) displayNameInitials as String else "",
        if (seen1 and 8 != 0) firstName else "",
        if (seen1 and 16 != 0) lastName else "",
        if (seen1 and 32 != 0) typeName else "",
        if (seen1 and 64 != 0) email else "",
        if (seen1 and 128 != 0) active else false,
        if (seen1 and 256 != 0) status else "",
        if (seen1 and 512 != 0) color else "",
        if (seen1 and 1024 != 0) properties else mapOf(),
        if (seen1 and 2048 != 0) imageUrls else null,
        if (seen1 and 4096 != 0) externalWorkspaceMember else false,
        if (seen1 and 8192 != 0) globalPermissions as List<String> else listOf(),
        if (seen1 and 16384 != 0) slug else "",
        if (seen1 and 32768 != 0) tenant else "",
        if (seen1 and 65536 != 0) termsAcceptance else "",
        if (seen1 and 131072 != 0) _updatedId else Long.MIN_VALUE,
        if (seen1 and 262144 != 0) language as String else "",
        if (seen1 and 524288 != 0) temporaryPassword else null,
        if (seen1 and 1048576 != 0) hasMessagingPermission as Boolean else true
    )

    /**
     * Maps a null _updatedId to Long.MIN_VALUE, the same value used when the element is absent, so
     * callers always get a number that compares below any other Long.
     */
    override val updatedId: Long
        get() = _updatedId ?: Long.MIN_VALUE

    companion object {
        /** Element serializers by descriptor index, created on first use. */
        val serializers: Array<Lazy<KSerializer<*>>> = Array(21) { index ->
            when (index) {
                // Index 10 is properties and index 13 is globalPermissions, the two collection
                // elements, so their serializers are built here from string serializers. Every
                // other index calls ContactResponseSerializer.childSerializers(), and only when
                // that entry is first read.
                10 -> lazy { MapSerializer(StringSerializer, StringSerializer) }
                13 -> lazy { ListSerializer(StringSerializer) }
                else -> lazy { ContactResponseSerializer.childSerializers()[index] }
            }
        }


        /**
         * A fixed, ordered list of 23 names kept next to the serializers; nothing in this class
         * reads it.
         */
        val profileFieldNames = listOf(
            "company",
            "jobTitle",
            "department",
            "mobile",
            "phone",
            "location",
            "website",
            "languages",
            "homeTown",
            "skype",
            "xing",
            "linkedin",
            "twitter",
            "facebook",
            "office",
            "education",
            "interests",
            "projects",
            "expertise",
            "about",
            "birthday",
            "room",
            "haiilo_pronouns"
        )
    }
}
