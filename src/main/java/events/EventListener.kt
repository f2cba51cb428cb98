/*
 * A single callback that receives an index and an untyped, nullable payload.
 */
package events

/** Told of an event by its index. */
interface EventListener {
    fun onEvent(index: Int, o: Any?)
}
