package app.serialization

import com.quaranix.messenger.android.io.model.receive.CalloutWidgetResponse
import kotlinx.serialization.KSerializer

/** Serializer of CalloutWidgetResponse, as the plugin makes it; the accessors name it by this class. */
object CalloutWidgetResponseSerializer : KSerializer<CalloutWidgetResponse> by CalloutWidgetResponse.serializer()
