package app.serialization

import com.quaranix.messenger.android.io.model.receive.ForbiddenErrorResponse
import kotlinx.serialization.KSerializer

/** Serializer of ForbiddenErrorResponse, as the plugin makes it; the accessors name it by this class. */
object ForbiddenErrorResponseSerializer : KSerializer<ForbiddenErrorResponse> by ForbiddenErrorResponse.serializer()
