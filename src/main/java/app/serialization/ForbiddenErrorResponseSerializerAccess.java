/*
 * Supplies the KSerializer for ForbiddenErrorResponse by returning the static
 * ForbiddenErrorResponseSerializer.INSTANCE, without constructing anything per call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.ForbiddenErrorResponse;

import kotlinx.serialization.KSerializer;

public final class ForbiddenErrorResponseSerializerAccess {
    public final KSerializer<ForbiddenErrorResponse> serializer() {
        return ForbiddenErrorResponseSerializer.INSTANCE;
    }
}
