/*
 * Supplies the KSerializer for TargetDetails by returning TargetDetailsSerializer.INSTANCE from
 * serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.TargetDetails;

import kotlinx.serialization.KSerializer;

public final class TargetDetailsCompanion {
    public final KSerializer<TargetDetails> serializer() {
        return TargetDetailsSerializer.INSTANCE;
    }
}
