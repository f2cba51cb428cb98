/*
 * Contract for objects that can return to their starting state.
 */
package resetting

/** Goes back to its first state. */
interface Resettable {
    fun reset()
}
