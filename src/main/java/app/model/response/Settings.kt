/*
 * Carries form settings whose ten fields all default to null. A secondary constructor and EMPTY
 * instead fill the non-list fields with empty strings and false. Decoding goes through the seen1
 * constructor, and the companion holds element serializers in field order.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.StringSerializer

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
     * Unlike the primary defaults, this fills every string with "" and every Boolean with false,
     * so the caller supplies only the three recipient lists.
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

    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(
        seen1: Int, description: String?, emailConfirmation: Boolean?, notification: String?, recipientAddresses: List<String>?,
        recipientGroupIds: List<String>?, recipientIds: List<String>?, seeResults: Boolean?, submitLimit: String?,
        submitLimitActive: Boolean?, title: String?
    ) : this(description, emailConfirmation, notification, recipientAddresses, recipientGroupIds, recipientIds, seeResults, submitLimit, submitLimitActive, title)

    /**
     * Index n of $childSerializers must match the n-th constructor field, so indices 3 to 5 are
     * the three recipient lists.
     */
    companion object {
        /** Element serializers by descriptor index, created on first use. */
        @JvmField
        val `$childSerializers`: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { StringSerializer }, lazy { BooleanSerializer }, lazy { StringSerializer },
            lazy { ListSerializer(StringSerializer) }, lazy { ListSerializer(StringSerializer) }, lazy { ListSerializer(StringSerializer) },
            lazy { BooleanSerializer }, lazy { StringSerializer }, lazy { BooleanSerializer }, lazy { StringSerializer }
        )

        // Settings() would leave every field null, whereas EMPTY gives "" for description,
        // notification, submitLimit and title, false for the three flags, and empty recipient
        // lists.
        val EMPTY = Settings(
            recipientAddresses = emptyList(),
            recipientGroupIds = emptyList(),
            recipientIds = emptyList()
        )
    }
}
