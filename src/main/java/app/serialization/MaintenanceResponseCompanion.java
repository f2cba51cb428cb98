/*
 * Companion accessor returning the shared MaintenanceResponseSerializer instance to read and write
 * MaintenanceResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.MaintenanceResponse;

import kotlinx.serialization.KSerializer;

public final class MaintenanceResponseCompanion {
    public final KSerializer<MaintenanceResponse> serializer() {
        return MaintenanceResponseSerializer.INSTANCE;
    }
}
