/*
 * Holds the paused state of the owner's sync call, which takes only this frame. Resuming stores
 * the value, flags the label and calls sync again, so it continues after its last suspension
 * point.
 */
package app.coroutines;

import app.messages.MessageDaoWrapper;
import continuation.Continuation;

public final class RaStateContinuation extends Continuation {
    public int label;
    public final MessageDaoWrapper owner;
    public Object result;

    public RaStateContinuation(MessageDaoWrapper messageDaoWrapper, Continuation completion) {
        this.owner = messageDaoWrapper;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this frame as being resumed.
        this.label |= 0x80000000;
        return this.owner.sync(this);
    }
}
