package app.coroutines;

import app.messages.MessageDaoWrapper;
import continuation.Continuation;

/**
 * Holds the suspension state for load. label records where to continue, and result holds the value
 * it is resumed with.
 */
public final class RaContinuation extends Continuation {
    public Object state;
    public int label;
    public Object result;
    public final MessageDaoWrapper owner;

    public RaContinuation(MessageDaoWrapper messageDaoWrapper, Continuation completion) {
        this.owner = messageDaoWrapper;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this frame as being resumed.
        this.label |= 0x80000000;
        return this.owner.load(null, this);
    }
}
