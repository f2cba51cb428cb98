package app.websocket;

/**
 * The transfer state of an attachment file: one of the state classes beside it.
 */
public abstract class ChatStatus {

    /** Waiting to be sent: no server id yet. */
    public static final ChatStatus ENQUEUED = IdleState.INSTANCE;

    /** A transfer runs. */
    public static final ChatStatus LOADING = new ReadyState();

    /** The file is on the server and in the local cache. */
    public static final ChatStatus SUCCESSFUL = ConnectedState.INSTANCE;

    /** The file is not in the local cache: it can be downloaded. */
    public static final ChatStatus ERROR = ConnectionState.CLOSED;
}
