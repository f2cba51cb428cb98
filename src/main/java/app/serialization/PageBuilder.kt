/*
 * Turns a PageItemResponse into a PageEntity and sets the subscription flags from the builder's
 * own fields.
 */
package app.serialization

import app.data.PageEntity
import app.mapper.toEntity
import com.quaranix.messenger.android.io.model.receive.PageItemResponse

/** A page of the server's lists as a stored row, with the user's subscription to it. */
class PageBuilder(
    val item: PageItemResponse,
    val hasSubscription: Boolean,
    val autoSubscribe: Boolean,
) {
    /**
     * copy replaces subscribed and autoSubscribe, whatever values toEntity produced for them.
     */
    fun build(): PageEntity = item.toEntity().copy(subscribed = hasSubscription, autoSubscribe = autoSubscribe)
}
