/*
 * Keeps the paused state of ChannelNestedUser.consumeChannel and, when resumed, re-enters that
 * static method with the owner and this object.
 */
package app.websocket;

import suspension.Continuation;

public final class ChannelContinuation extends Continuation {
    public Object L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final ChannelNestedUser owner;

    public ChannelContinuation(ChannelNestedUser channelNestedUser, Continuation continuation) {
        super(continuation);
        this.owner = channelNestedUser;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label marks the frame as resumed before re-entry.
        this.label |= Integer.MIN_VALUE;
        return ChannelNestedUser.consumeChannel(this.owner, this);
    }
}
