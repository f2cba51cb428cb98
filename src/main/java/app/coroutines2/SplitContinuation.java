/*
 * Resumption record for the static TransactionRunner.split, called again with null, 0 and this
 * object each time it resumes; input, parts, index, count and accessor keep a string, a string
 * array, two ints and the accessor between suspensions.
 */
package app.coroutines2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SplitContinuation extends ContinuationImpl {

    public SuspendAccessor accessor;
    public int count;
    public final TransactionRunner outer;
    public int index;
    public Object result;
    public String[] parts;
    public int label;
    public String input;

    public SplitContinuation(TransactionRunner transactionRunner, ContinuationImpl continuation) {
        super(continuation);
        this.outer = transactionRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TransactionRunner.split(this.outer, null, 0, this);
    }
}
