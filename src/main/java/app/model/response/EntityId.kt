/*
 * Holds a nullable id and typeName pair; the no-argument form gives two empty strings and backs
 * the shared EMPTY value.
 */
package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class EntityId(
    val id: String?,
    val typeName: String?
) {
    constructor() : this("", "")
    constructor(seen1: Int, id: String?, typeName: String?, serializationConstructorMarker: Nothing?) : this(id, typeName) {
        if (3 != (3 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 3, EntityIdSerializer.descriptor)
    }

    companion object {
        val EMPTY = EntityId()
    }
}
