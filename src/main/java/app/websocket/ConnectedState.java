/*
 * A ChatStatus with one shared instance, INSTANCE, and no fields of its own.
 */
package app.websocket;

public final class ConnectedState extends ChatStatus {
    public static final ConnectedState INSTANCE = new ConnectedState();
}
