/*
 * A stateless ChatStatus reached through its one shared INSTANCE.
 */
package app.websocket;

public final class PendingState extends ChatStatus {

    public static final PendingState INSTANCE = new PendingState();

}
