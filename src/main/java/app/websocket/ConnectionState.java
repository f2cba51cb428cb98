/*
 * Two ChatStatus constants, OPEN and CLOSED, told apart only by identity.
 */
package app.websocket;

public final class ConnectionState extends ChatStatus {

    public static final ConnectionState OPEN = new ConnectionState();

    public static final ConnectionState CLOSED = new ConnectionState();

}
