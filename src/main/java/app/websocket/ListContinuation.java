/*
 * Keeps the paused state of saveContacts, with a List saved in L$1, and re-enters saveContacts on
 * the owner when resumed.
 */
package app.websocket;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListContinuation extends ContinuationImpl {
    public Object L$0;
    public List L$1;
    public Object L$2;
    public int label;
    public Object result;
    public final ZippedContactSync owner;

    public ListContinuation(ZippedContactSync zippedContactSync, Continuation continuation) {
        super(continuation);
        this.owner = zippedContactSync;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Both leading arguments are null on re-entry.
        return this.owner.saveContacts(null, null, this);
    }
}
