/*
 * Companion accessor for BackendVersionResponse that returns the shared
 * BackendVersionResponseSerializer instance from the response model package, the same object on
 * every call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.BackendVersionResponse;

import app.model.response.BackendVersionResponseSerializer;
import kotlinx.serialization.KSerializer;

public final class BackendVersionResponseCompanion {
    public final KSerializer<BackendVersionResponse> serializer() {
        return BackendVersionResponseSerializer.INSTANCE;
    }
}
