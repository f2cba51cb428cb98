/*
 * Binder that exposes a WebSocketService through its public service field.
 */
package app.websocket;

import android.os.Binder;

import com.quaranix.messenger.android.io.network.WebSocketService;

public final class ServiceBinder extends Binder {
    public WebSocketService service;
}
