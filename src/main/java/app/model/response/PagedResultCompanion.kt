package app.model.response

import kotlinx.serialization.KSerializer

/**
 * Creates the serializer of [PagedResult] for the given element serializer.
 */
object PagedResultCompanion {

    /**
     * Entry point for getting a PagedResult serializer for a given element type.
     */
    fun <T> serializer(typeSerial: KSerializer<T>): KSerializer<PagedResult<T>> {
        return PagedResultSerializer(typeSerial)
    }
}
