/*
 * A ChatStatus with a single shared INSTANCE and no state.
 */
package app.websocket;

public final class IdleState extends ChatStatus {

    public static final IdleState INSTANCE = new IdleState();

}
