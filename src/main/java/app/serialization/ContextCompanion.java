/*
 * Supplies the KSerializer for Context by returning ContextSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.Context;

import kotlinx.serialization.KSerializer;

public final class ContextCompanion {
    public final KSerializer<Context> serializer() {
        return ContextSerializer.INSTANCE;
    }
}
