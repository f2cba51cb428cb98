/*
 * Resumption record for TransactionRunner.dispatch: invokeSuspend stores the resumed value and
 * calls dispatch again with this object, whose owner and source fields carry the runner and a data
 * source between suspensions.
 */
package app.coroutines2;

import app.source.DataSource;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DispatchContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public TransactionRunner owner;
    public final TransactionRunner outer;
    public DataSource source;

    public DispatchContinuation(TransactionRunner transactionRunner, ContinuationImpl continuation) {
        super(continuation);
        this.outer = transactionRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, so a label of 1 becomes
        // Integer.MIN_VALUE + 1 with its low bits kept.
        this.label |= Integer.MIN_VALUE;
        return this.outer.dispatch(this);
    }
}
