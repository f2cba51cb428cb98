/*
 * Holds a session id, a timestamp and a map of custom key values.
 */
package crash.events

data class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, Any?>
)
