/*
 * Companion accessor that returns the shared TargetSerializer instance for Target.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.Target;

import kotlinx.serialization.KSerializer;

public final class TargetCompanion {
    public final KSerializer<Target> serializer() {
        return TargetSerializer.INSTANCE;
    }
}
