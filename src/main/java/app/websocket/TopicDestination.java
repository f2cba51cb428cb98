package app.websocket;

/**
 * {@link TopicDestination} supplies the destination path of a topic.
 *
 * @see TopicKind
 */
public abstract class TopicDestination {
    /**
     * Returns the path used to subscribe to the topic.
     */
    public abstract String destination();
}
