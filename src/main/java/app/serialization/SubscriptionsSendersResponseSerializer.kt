package app.serialization

import com.quaranix.messenger.android.io.model.receive.SubscriptionsSendersResponse
import kotlinx.serialization.KSerializer

/** Serializer of SubscriptionsSendersResponse, as the plugin makes it; the accessors name it by this class. */
object SubscriptionsSendersResponseSerializer : KSerializer<SubscriptionsSendersResponse> by SubscriptionsSendersResponse.serializer()
