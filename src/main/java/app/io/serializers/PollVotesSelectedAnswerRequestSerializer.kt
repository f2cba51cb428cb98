/*
 * Every KSerializer call forwards to PollVotesSelectedAnswerRequest.serializer(); this class adds
 * only a name and a shared instance.
 */
package app.io.serializers

import com.quaranix.messenger.android.io.model.send.PollVotesSelectedAnswerRequest
import kotlinx.serialization.KSerializer

/** Serializer of PollVotesSelectedAnswerRequest, as the plugin makes it; the accessors name it by this class. */
class PollVotesSelectedAnswerRequestSerializer : KSerializer<PollVotesSelectedAnswerRequest> by PollVotesSelectedAnswerRequest.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = PollVotesSelectedAnswerRequestSerializer()
    }
}
