/*
 * Resumption record for TransactionRunner.guard: the resumed value goes into value, label gets its
 * sign bit set, and guard is called again with this object, whose source field carries a data
 * source between suspensions.
 */
package app.coroutines2;

import app.source.DataSource;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GuardContinuation extends ContinuationImpl {

    public final TransactionRunner outer;
    public int label;
    public Object value;
    public DataSource source;

    public GuardContinuation(TransactionRunner transactionRunner, ContinuationImpl continuation) {
        super(continuation);
        this.outer = transactionRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.guard(this);
    }
}
