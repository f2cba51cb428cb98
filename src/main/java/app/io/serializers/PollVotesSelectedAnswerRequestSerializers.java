/*
 * Supplies the kotlinx KSerializer for PollVotesSelectedAnswerRequest by returning the static
 * PollVotesSelectedAnswerRequestSerializer instance field on each call.
 */
package app.io.serializers;

import com.quaranix.messenger.android.io.model.send.PollVotesSelectedAnswerRequest;

import kotlinx.serialization.KSerializer;

public final class PollVotesSelectedAnswerRequestSerializers {
    public final KSerializer<PollVotesSelectedAnswerRequest> serializer() {
        return PollVotesSelectedAnswerRequestSerializer.instance;
    }
}
