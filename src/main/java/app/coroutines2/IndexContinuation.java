/*
 * Resumption record for IndexedStatement.execute: invokeSuspend stores the result, sets the sign
 * bit of label and calls execute again with a null first argument and this object, while owner and
 * indices hold a statement and an int array between suspensions.
 */
package app.coroutines2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IndexContinuation extends ContinuationImpl {

    public IndexedStatement owner;
    public final IndexedStatement outer;
    public Object result;
    public int label;
    public int[] indices;

    public IndexContinuation(IndexedStatement indexedStatement, Continuation continuation) {
        super(continuation);
        this.outer = indexedStatement;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.execute(null, this);
    }
}
