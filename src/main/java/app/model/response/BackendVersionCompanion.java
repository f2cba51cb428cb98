/*
 * Supplies the shared BackendVersionSerializer instance as the serializer for the BackendVersion
 * type imported from the receive model package.
 */
package app.model.response;

import com.quaranix.messenger.android.io.model.receive.BackendVersion;
import kotlinx.serialization.KSerializer;

public final class BackendVersionCompanion {
    public final KSerializer<BackendVersion> serializer() {
        return BackendVersionSerializer.INSTANCE;
    }
}
