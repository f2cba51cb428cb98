package app.serialization

import com.quaranix.messenger.android.io.model.receive.PollWidgetOptionResponse
import kotlinx.serialization.KSerializer

/** Serializer of PollWidgetOptionResponse, as the plugin makes it; the accessors name it by this class. */
object PollWidgetOptionResponseSerializer : KSerializer<PollWidgetOptionResponse> by PollWidgetOptionResponse.serializer()
