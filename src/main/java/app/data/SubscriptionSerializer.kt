package app.data

import com.quaranix.messenger.android.io.persistence.data.Subscription
import kotlinx.serialization.KSerializer

/** Serializer of Subscription, as the plugin makes it; the accessors name it by this class. */
object SubscriptionSerializer : KSerializer<Subscription> by Subscription.serializer()
