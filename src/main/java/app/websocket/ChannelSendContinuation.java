/*
 * Keeps the paused state of ZippedContactSync.syncFromZip, including a Channel, a long timeout and
 * three saved values, and re-enters that static method on resume.
 */
package app.websocket;

import kotlinx.coroutines.channels.Channel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelSendContinuation extends ContinuationImpl {
    public Channel L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public int label;
    public Object result;
    public final ZippedContactSync owner;
    public long timeout;

    public ChannelSendContinuation(ZippedContactSync zippedContactSync, Continuation continuation) {
        super(continuation);
        this.owner = zippedContactSync;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The second and third arguments are null and 0L; the owner and this object are the only
        // non-empty inputs.
        return ZippedContactSync.syncFromZip(this.owner, null, 0L, this);
    }
}
