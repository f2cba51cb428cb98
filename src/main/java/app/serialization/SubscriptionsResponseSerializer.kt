/*
 * Wraps the plugin serializer of SubscriptionsResponse in a class that can be instantiated.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.SubscriptionsResponse
import kotlinx.serialization.KSerializer

/** Serializer of SubscriptionsResponse, as the plugin makes it; the accessors name it by this class. */
class SubscriptionsResponseSerializer : KSerializer<SubscriptionsResponse> by SubscriptionsResponse.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = SubscriptionsResponseSerializer()
    }
}
