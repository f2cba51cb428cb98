/*
 * Handles error, completion and frame filtering for one subscription of one StompSession. accept
 * and run both emit StatusEvent(3) on the subscription's emitter. test decides whether an incoming
 * MessageEvent belongs to this subscription by matching its destination header, and for
 * destinations outside a fixed list it also matches an id taken from the subscription's selector
 * header.
 */
package app.messaging

import app.functions.Consumer
import app.functions.Predicate
import app.functions.Task
import app.status.StatusEvent
import app.stomp.MessageEvent

class SubscriptionHandler(
    val session: StompSession,
    val subscription: FilteredResultsAdapter,
) : Consumer<Throwable>, Task, Predicate<MessageEvent?> {
    /**
     * An error produces the same status event as completion, so listeners of the emitter cannot
     * tell the two apart.
     */
    override fun accept(error: Throwable) {
        session.getSubscriptionEmitter(subscription).emit(StatusEvent(3))
    }

    override fun run() {
        session.getSubscriptionEmitter(subscription).emit(StatusEvent(3))
    }

    /**
     * In config mode 5 only the destination header is compared; the event must be non-null there,
     * or the !! throws.
     */
    override fun test(event: MessageEvent?): Boolean = when (session.config.mode) {
        5 -> {
            val destinationHeader = event!!.header("destination")
            destinationHeader != null && subscription.destination == destinationHeader
        }
        else -> {
            // Outside mode 5 a null event never matches, and the listed destinations are compared
            // by destination header alone.
            if (event == null) false else when (subscription.destination) {
                "/user/topic/messaging",
                "/user/topic/notification",
                "/user/topic/updated",
                "/user/topic/timeline.item.created",
                "/user/topic/timeline.item.shared",
                "/topic/comment",
                "/topic/timeline.poll",
                -> {
                    subscription.destination == event.header("destination")
                }
                else -> {
                    // The id is the text between the first two single quotes of the selector, so
                    // "id = 'abc'" gives abc. A value with no quote is used whole, a missing
                    // selector throws IllegalStateException, and null headers throw at the !!.
                    val payload = event.payload
                    // The selector header carries the id between single quotes
                    val idHeader = subscription.headers!!
                        .firstOrNull { it.name == "selector" }
                        ?.value
                        ?.substringAfter('\'')
                        ?.substringBefore('\'')
                        ?: throw IllegalStateException("Required value was null.")
                    // With id abc, the payload matches if it contains "content":{"id":"abc",
                    // "target":{"id":"abc" or "content":"abc".
                    val selectorFilter = "\"content\":{\"id\":\"$idHeader\""
                    val selectorFilterAlt = "\"target\":{\"id\":\"$idHeader\""
                    val selectorFilterList = "\"content\":\"$idHeader\""
                    var matches = false
                    // The payload is read only after the destination matches, and then it must be
                    // non-null or the !! throws.
                    if (subscription.destination == event.header("destination")) {
                        matches = payload!!.contains(selectorFilter) ||
                            payload.contains(selectorFilterAlt) ||
                            payload.contains(selectorFilterList)
                    }
                    matches
                }
            }
        }
    }
}
