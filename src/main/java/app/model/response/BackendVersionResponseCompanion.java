/*
 * Supplies the shared BackendVersionResponseSerializer instance as the serializer for the
 * BackendVersionResponse type from the receive model package.
 */
package app.model.response;

import com.quaranix.messenger.android.io.model.receive.BackendVersionResponse;
import kotlinx.serialization.KSerializer;

public final class BackendVersionResponseCompanion {
    public final KSerializer<BackendVersionResponse> serializer() {
        return BackendVersionResponseSerializer.INSTANCE;
    }
}
