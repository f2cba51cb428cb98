/*
 * Supplies the KSerializer for PollDataResponse through
 * PollDataResponseSerializer.Companion.getInstance() rather than an INSTANCE field.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PollDataResponse;

import kotlinx.serialization.KSerializer;

public final class PollDataResponseCompanion {
    public final KSerializer<PollDataResponse> serializer() {
        return PollDataResponseSerializer.Companion.getInstance();
    }
}
