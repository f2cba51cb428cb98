/*
 * Fetches the ErrorResponse serializer through the companion getter on ErrorResponseSerializer.
 */
package app.model.response;

import kotlinx.serialization.KSerializer;

public final class ErrorResponseCompanion {
    public final KSerializer<ErrorResponse> serializer() {
        return ErrorResponseSerializer.Companion.getINSTANCE();
    }
}
