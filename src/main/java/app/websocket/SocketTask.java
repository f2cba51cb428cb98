package app.websocket;

import java.util.Map;

import http.SocketRequest;
import requests.RequestBuilder;
import socket.StompSession;
import tasks.Task;

public final class SocketTask implements Task {
    /**
     * A kind of 0 opens the socket. Any other value closes the current session.
     */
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
                RequestBuilder requestBuilder = new RequestBuilder(15);
                requestBuilder.url(this.owner.url);
                for (Map.Entry entry : this.owner.connectHeaders.entrySet()) {
                    requestBuilder.addHeader((String) entry.getKey(), (String) entry.getValue());
                }
                // Replaces any earlier session reference without closing it.
                this.owner.session = this.owner.okHttpClient.openWebSocket(new SocketRequest(requestBuilder), this.owner.listener);
                return;
            default:
                StompSession session = this.owner.session;
                if (session != null) {
                    // Code 1000 is the WebSocket normal-closure status. Nothing happens if no
                    // session was ever opened.
                    session.close(1000, "");
                    return;
                }
                return;
        }
    }
}
