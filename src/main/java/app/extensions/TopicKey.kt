package app.extensions

import app.websocket.WebSocketTopicSubscription

/** The key of a topic subscription: its destination, target and target type. */
fun WebSocketTopicSubscription.topicKey(): String = destination.destination() + "|" + targetId + "|" + targetType
