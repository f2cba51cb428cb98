/*
 * Holds the paused state of the owner's load call: one saved object, the resumed value and a
 * label. invokeSuspend records the result, flags the label and re-enters load with this frame.
 */
package app.coroutines;

import app.messages.MessageDaoWrapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RaContinuation extends ContinuationImpl {
    public Object state;
    public int label;
    public Object result;
    public final MessageDaoWrapper owner;

    public RaContinuation(MessageDaoWrapper messageDaoWrapper, Continuation completion) {
        super(completion);
        this.owner = messageDaoWrapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this frame as being resumed.
        this.label |= 0x80000000;
        return this.owner.load(null, this);
    }
}
