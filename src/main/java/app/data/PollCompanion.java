/*
 * Supplies Poll's serializer, the shared PollSerializer.INSTANCE singleton, on each call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class PollCompanion {
    public final KSerializer<Poll> serializer() {
        return PollSerializer.INSTANCE;
    }
}
