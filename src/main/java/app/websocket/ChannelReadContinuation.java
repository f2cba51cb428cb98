/*
 * Keeps the paused state of readChannel, with a ChannelIterator saved in L$1, and re-enters
 * readChannel on the owner each time it resumes.
 */
package app.websocket;

import kotlinx.coroutines.channels.ChannelIterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelReadContinuation extends ContinuationImpl {
    public Object L$0;
    public ChannelIterator L$1;
    public int label;
    public Object result;
    public final ChannelNestedUser owner;

    public ChannelReadContinuation(ChannelNestedUser channelNestedUser, Continuation continuation) {
        super(continuation);
        this.owner = channelNestedUser;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before each re-entry, marking a resumed frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.readChannel(this);
    }
}
