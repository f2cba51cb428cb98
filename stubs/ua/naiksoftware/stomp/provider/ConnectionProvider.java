// Stand-in for the STOMP client library's transport (the library is not served by Maven Central):
// the socket a StompClient talks through; the app's own StompConnection implements it over OkHttp.
package ua.naiksoftware.stomp.provider;

import io.reactivex.Completable;
import io.reactivex.Observable;
import ua.naiksoftware.stomp.dto.LifecycleEvent;

public interface ConnectionProvider {
    /** The text frames the server sends; subscribing opens the socket if it is not open. */
    Observable<String> messages();

    /** Sends one text frame when subscribed. */
    Completable send(String stompMessage);

    /** The socket's state changes. */
    Observable<LifecycleEvent> lifecycle();

    /** Closes the socket when subscribed. */
    Completable disconnect();
}
