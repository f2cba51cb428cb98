/*
 * Describes one topic to subscribe: a target id, an optional type and token, and a destination.
 */
package app.websocket

data class WebSocketTopicSubscription(
    val targetId: String,
    val targetType: String?,
    val subscriptionToken: String?,
    val destination: TopicDestination,
)
