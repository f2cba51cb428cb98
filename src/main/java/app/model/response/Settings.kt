package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class Settings(
    val description: String? = null,
    val emailConfirmation: Boolean? = null,
    val notification: String? = null,
    val recipientAddresses: List<String>? = null,
    val recipientGroupIds: List<String>? = null,
    val recipientIds: List<String>? = null,
    val seeResults: Boolean? = null,
    val submitLimit: String? = null,
    val submitLimitActive: Boolean? = null,
    val title: String? = null
) {
    /**
     * Fills every field except recipients with an empty string or false rather than null, so the
     * result differs from the all-null primary defaults.
     */
    constructor(
        recipientAddresses: List<String>?,
        recipientGroupIds: List<String>?,
        recipientIds: List<String>?
    ) : this(
        description = "",
        emailConfirmation = false,
        notification = "",
        recipientAddresses = recipientAddresses,
        recipientGroupIds = recipientGroupIds,
        recipientIds = recipientIds,
        seeResults = false,
        submitLimit = "",
        submitLimitActive = false,
        title = ""
    )

    companion object {
        // Uses the secondary constructor, so recipient lists are empty rather than null and flags
        // are false.
        val EMPTY = Settings(
            recipientAddresses = emptyList(),
            recipientGroupIds = emptyList(),
            recipientIds = emptyList()
        )
    }
}
