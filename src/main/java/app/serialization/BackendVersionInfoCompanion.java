/*
 * Supplies the kotlinx.serialization serializer for BackendVersionInfo by returning the shared
 * BackendVersionInfoSerializer instance.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.BackendVersionInfo;

import kotlinx.serialization.KSerializer;

public final class BackendVersionInfoCompanion {
    public final KSerializer<BackendVersionInfo> serializer() {
        return BackendVersionInfoSerializer.INSTANCE;
    }
}
