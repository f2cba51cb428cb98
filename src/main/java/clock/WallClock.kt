/*
 * Current wall-clock time in milliseconds, read through an interface.
 */
package clock

/** The wall clock's time. */
interface WallClock {
    fun currentTimeMillis(): Long
}
