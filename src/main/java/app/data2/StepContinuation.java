package app.data2;

/**
 * Resumption frame for DatabaseHolder.endTransaction: on resume it stores the value in result,
 * sets the sign bit of label and calls endTransaction(false) again with this frame.
 */
public final class StepContinuation extends Yd.d_2 {
    public boolean flag;
    public Object result;
    public final DatabaseHolder owner;
    public int label;
    public DatabaseHolder holder;
    public ConnectionSession session;

    public StepContinuation(DatabaseHolder owner, Yd.d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.endTransaction(false, this);
    }
}
