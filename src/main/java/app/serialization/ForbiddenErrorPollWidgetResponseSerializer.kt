package app.serialization

import com.quaranix.messenger.android.io.model.receive.ForbiddenErrorPollWidgetResponse
import kotlinx.serialization.KSerializer

/** Serializer of ForbiddenErrorPollWidgetResponse, as the plugin makes it; the accessors name it by this class. */
object ForbiddenErrorPollWidgetResponseSerializer : KSerializer<ForbiddenErrorPollWidgetResponse> by ForbiddenErrorPollWidgetResponse.serializer()
