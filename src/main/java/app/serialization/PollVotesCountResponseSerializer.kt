package app.serialization

import com.quaranix.messenger.android.io.model.receive.PollVotesCountResponse
import kotlinx.serialization.KSerializer

/** Serializer of PollVotesCountResponse, as the plugin makes it; the accessors name it by this class. */
object PollVotesCountResponseSerializer : KSerializer<PollVotesCountResponse> by PollVotesCountResponse.serializer()
