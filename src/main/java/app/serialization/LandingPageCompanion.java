/*
 * Returns the singleton LandingPageSerializer, the serializer used for LandingPage objects.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.LandingPage;

import kotlinx.serialization.KSerializer;

public final class LandingPageCompanion {
    public final KSerializer<LandingPage> serializer() {
        return LandingPageSerializer.INSTANCE;
    }
}
