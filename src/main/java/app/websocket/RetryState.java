/*
 * A field-free ChatStatus exposed through one shared INSTANCE.
 */
package app.websocket;

public final class RetryState extends ChatStatus {

    public static final RetryState INSTANCE = new RetryState();

}
