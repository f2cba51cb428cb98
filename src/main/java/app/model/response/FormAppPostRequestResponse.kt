/*
 * Models a stored form entry whose four fields are all nullable and decodes it through
 * FormAppPostRequestResponseSerializer. The companion holds lazily built list serializers and an
 * all-null fallback entry.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

/**
 * The form entry that the server stored: who sent it, when, its id and the values it holds.
 */
@kotlinx.serialization.Serializable(with = FormAppPostRequestResponseSerializer::class)
data class FormAppPostRequestResponse(
    val author: Author?,
    val created: String?,
    val id: String?,
    val values: List<SelectableInputValueResponse<Any>>?
) {
    /**
     * Each of the four array slots is its own Lazy, so a slot's ListSerializer is built on its
     * first getValue and reused after that.
     */
    companion object {
        /** FormAppPostRequestResponseSerializer takes the serializer of values (index 3) from here, built on first use. */
        @JvmField
        val lazySerializers: Array<Lazy<KSerializer<List<SelectableInputValueResponse<Any>>>>> = Array(4) { lazy { ListSerializer(SelectableInputValueResponseSerializer) } }

        /** The entry shown when the server's answer can't be read: nothing set. */
        fun defaultValue(): FormAppPostRequestResponse = FormAppPostRequestResponse(null, null, null, null)
    }
}
