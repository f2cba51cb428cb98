/*
 * Resumption frame for DatabaseHolder.withTransaction: on resume it stores the value in result,
 * sets the sign bit of label and re-enters withTransaction with null arguments and this frame.
 */
package app.data2;

import java.io.Serializable;

public final class BatchContinuation extends Yd.d_2 {
    public int I$0;
    public Object result;
    public Object L$0;
    public Serializable L$1;
    public final DatabaseHolder owner;
    public int label;

    public BatchContinuation(DatabaseHolder owner, Yd.d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.withTransaction(null, null, this);
    }
}
