/*
 * Contract for something that holds a resource until close is called.
 */
package resource

/** A resource that is closed after use. */
interface ResourceHandle {
    fun close()
}
