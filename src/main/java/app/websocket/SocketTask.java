/*
 * Runnable that either opens or closes the STOMP connection's WebSocket, chosen by kind: 0 opens,
 * and any other value closes.
 */
package app.websocket;

import java.util.Map;

import okhttp3.Request;
import okhttp3.WebSocket;

public final class SocketTask implements Runnable {
    public final int kind;
    public final StompConnection owner;

    public SocketTask(StompConnection stompConnection, int kind) {
        this.kind = kind;
        this.owner = stompConnection;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Builds a request to the connection's URI with each connect header added, then
                // stores the new OkHttp WebSocket as the owner's session.
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(this.owner.getMUri());
                for (Map.Entry entry : this.owner.getConnectHttpHeaders().entrySet()) {
                    requestBuilder.addHeader((String) entry.getKey(), (String) entry.getValue());
                }
                this.owner.setSession(this.owner.getMOkHttpClient().newWebSocket(requestBuilder.build(), this.owner.getListener()));
                return;
            default:
                WebSocket session = this.owner.getSession();
                // With no session yet there is nothing to close, so the task does nothing.
                if (session != null) {
                    // 1000 is the normal-closure code of the WebSocket standard.
                    session.close(1000, "");
                    return;
                }
                return;
        }
    }
}
