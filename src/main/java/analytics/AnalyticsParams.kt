/*
 * The factory copies the map, so later changes to the caller's map don't reach the event.
 */
package analytics

/** The parameters of one analytics event. */
class AnalyticsParams private constructor(val values: Map<String, String>) {
    companion object {
        fun from(values: Map<String, String>) = AnalyticsParams(values.toMap())
    }
}
