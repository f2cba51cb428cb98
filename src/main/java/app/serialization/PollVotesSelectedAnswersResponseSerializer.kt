package app.serialization

import com.quaranix.messenger.android.io.model.receive.PollVotesSelectedAnswersResponse
import kotlinx.serialization.KSerializer

/** Serializer of PollVotesSelectedAnswersResponse, as the plugin makes it; the accessors name it by this class. */
object PollVotesSelectedAnswersResponseSerializer : KSerializer<PollVotesSelectedAnswersResponse> by PollVotesSelectedAnswersResponse.serializer()
