package app.serialization

import com.quaranix.messenger.android.io.model.receive.EventDetailsResponse
import kotlinx.serialization.KSerializer

/** Serializer of EventDetailsResponse, as the plugin makes it; the accessors name it by this class. */
object EventDetailsResponseSerializer : KSerializer<EventDetailsResponse> by EventDetailsResponse.serializer()
