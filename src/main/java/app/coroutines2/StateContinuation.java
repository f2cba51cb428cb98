/*
 * Resumption record for the static TransactionRunner.applyState: value receives the resumed
 * result, label gains its sign bit, and applyState is called again with the parent runner, a null
 * argument and this object; state is a further slot kept across suspension.
 */
package app.coroutines2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {

    public Object state;
    public int label;
    public final TransactionRunner parent;
    public Object value;

    public StateContinuation(TransactionRunner transactionRunner, ContinuationImpl continuation) {
        super(continuation);
        this.parent = transactionRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return TransactionRunner.applyState(this.parent, null, this);
    }
}
