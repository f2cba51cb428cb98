/*
 * Supplies the KSerializer for PollVotesSelectedAnswersResponse by returning
 * PollVotesSelectedAnswersResponseSerializer.INSTANCE whenever serializer() is called.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.PollVotesSelectedAnswersResponse;

import kotlinx.serialization.KSerializer;

public final class PollVotesSelectedAnswersResponseCompanion {
    public final KSerializer<PollVotesSelectedAnswersResponse> serializer() {
        return PollVotesSelectedAnswersResponseSerializer.INSTANCE;
    }
}
