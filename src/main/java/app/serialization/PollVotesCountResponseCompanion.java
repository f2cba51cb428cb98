/*
 * Supplies the KSerializer for PollVotesCountResponse by returning
 * PollVotesCountResponseSerializer.INSTANCE from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PollVotesCountResponse;

import kotlinx.serialization.KSerializer;

public final class PollVotesCountResponseCompanion {
    public final KSerializer<PollVotesCountResponse> serializer() {
        return PollVotesCountResponseSerializer.INSTANCE;
    }
}
