/*
 * Resumption record for TransactionRunner.resolve: invokeSuspend keeps the resumed value, sets the
 * sign bit of label and calls resolve again with three null arguments and this object, while
 * indices and callback hold an int array and a Function0 between suspensions.
 */
package app.coroutines2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class ResolveContinuation extends ContinuationImpl {

    public final TransactionRunner outer;
    public int label;
    public Object result;
    public int[] indices;
    public Function0 callback;

    public ResolveContinuation(TransactionRunner transactionRunner, ContinuationImpl continuation) {
        super(continuation);
        this.outer = transactionRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.resolve(null, null, null, this);
    }
}
