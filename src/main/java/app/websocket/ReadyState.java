/*
 * A ChatStatus with no fields and no shared instance of its own.
 */
package app.websocket;

public final class ReadyState extends ChatStatus {
}
