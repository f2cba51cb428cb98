package app.data2;

import w4.S_2;

/**
 * Resumption frame for DatabaseHolder.beginTransaction: on resume it stores the value in result,
 * sets the sign bit of label and calls beginTransaction again with a null S_2 and this frame.
 */
public final class SuspendStep extends Yd.d_2 {
    public ConnectionSession session;
    public Object result;
    public int label;
    public DatabaseHolder holder;
    public S_2 source;
    public final DatabaseHolder owner;

    public SuspendStep(DatabaseHolder owner, Yd.d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.beginTransaction((S_2) null, this);
    }
}
