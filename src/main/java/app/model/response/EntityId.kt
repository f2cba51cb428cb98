package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class EntityId(
    val id: String?,
    val typeName: String?
) {
    /**
     * Builds the empty-string EntityId used by EMPTY below, which differs from the nullable
     * defaults.
     */
    constructor() : this("", "")

    companion object {
        val EMPTY = EntityId()
    }
}
