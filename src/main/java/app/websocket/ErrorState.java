/*
 * A ChatStatus carrying a single int code set at construction.
 */
package app.websocket;

public final class ErrorState extends ChatStatus {

    public final int code;

    public ErrorState(int code) {
        this.code = code;
    }
}
