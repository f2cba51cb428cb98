package app.serialization

import com.quaranix.messenger.android.io.model.receive.NotificationResponse
import kotlinx.serialization.KSerializer

/** Serializer of NotificationResponse, as the plugin makes it; the accessors name it by this class. */
object NotificationResponseSerializer : KSerializer<NotificationResponse> by NotificationResponse.serializer()
