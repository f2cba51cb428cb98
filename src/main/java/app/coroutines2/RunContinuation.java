/*
 * Resumption record for the static TransactionRunner.run, which is called again with a null
 * argument, 0 and this object after each resumption. The fields hold what run keeps between
 * suspensions: an accessor, the int values index, count and limit, an array of string keys and a
 * single key, plus the owning runner.
 */
package app.coroutines2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunContinuation extends ContinuationImpl {

    public SuspendAccessor accessor;
    public int count;
    public final TransactionRunner outer;
    public int index;
    public Object result;
    public int label;
    public TransactionRunner owner;
    public String[] stringKeys;
    public String stringKey;
    public int limit;

    public RunContinuation(TransactionRunner transactionRunner, ContinuationImpl completion) {
        super(completion);
        this.outer = transactionRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TransactionRunner.run(this.outer, null, 0, this);
    }
}
