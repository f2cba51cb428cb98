package app.serialization

import com.quaranix.messenger.android.io.model.receive.SingleFileWidgetResponse
import kotlinx.serialization.KSerializer

/** Serializer of SingleFileWidgetResponse, as the plugin makes it; the accessors name it by this class. */
object SingleFileWidgetResponseSerializer : KSerializer<SingleFileWidgetResponse> by SingleFileWidgetResponse.serializer()
