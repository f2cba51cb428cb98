package app.model.response

import app.form.Updatable
import kotlinx.serialization.Serializable

/**
 * Most fields default to empty values, so a sparse payload still decodes; only a JSON null makes
 * the nullable ones null.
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
) : Updatable {
    /**
     * A missing or null _updatedId yields Long.MIN_VALUE, the smallest possible value, so any real
     * id compares greater.
     */
    override val updatedId: Long
        get() = _updatedId ?: Long.MIN_VALUE

    companion object {

        /**
         * Fixed, ordered list of profile property keys; the strings must match the keys used in
         * properties exactly.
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
