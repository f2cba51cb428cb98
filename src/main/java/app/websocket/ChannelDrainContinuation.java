/*
 * Keeps the paused state of drainChannel, including a String and a ChannelIterator saved between
 * suspensions, and re-enters drainChannel on the owner when resumed.
 */
package app.websocket;

import kotlinx.coroutines.channels.ChannelIterator;

import suspension.Continuation;

public final class ChannelDrainContinuation extends Continuation {
    public String L$0;
    public Object L$1;
    public Object L$2;
    public ChannelIterator L$3;
    public int label;
    public Object result;
    public final ChannelNestedUser owner;

    public ChannelDrainContinuation(ChannelNestedUser channelNestedUser, Continuation continuation) {
        super(continuation);
        this.owner = channelNestedUser;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The first two arguments are null; only this object is passed with content.
        return this.owner.drainChannel(null, null, this);
    }
}
