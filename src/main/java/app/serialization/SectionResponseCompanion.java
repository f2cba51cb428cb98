/*
 * Companion accessor that returns the shared SectionResponseSerializer instance for
 * SectionResponse.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.SectionResponse;

import kotlinx.serialization.KSerializer;

public final class SectionResponseCompanion {
    public final KSerializer<SectionResponse> serializer() {
        return SectionResponseSerializer.INSTANCE;
    }
}
