/*
 * Has one method: implementers write out whatever they hold when flush is called.
 */
package stream

/** Writes out what it holds. */
interface Flushable {
    fun flush()
}
