/*
 * Companion accessor returning the shared JwtResponseSerializer instance for JwtResponse values.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.JwtResponse;

import kotlinx.serialization.KSerializer;

public final class JwtResponseCompanion {
    public final KSerializer<JwtResponse> serializer() {
        return JwtResponseSerializer.INSTANCE;
    }
}
