package app.websocket;

/**
 * Single shared instance, so callers can compare by reference.
 */
public final class PendingState extends ApplicationComponent {

    public static final PendingState INSTANCE = new PendingState();

}
