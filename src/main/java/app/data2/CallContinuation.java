/*
 * Resumption frame for DatabaseHolder.a: on resume it stores the value in result, sets the sign
 * bit of label and calls a again with null sql, a null block and this frame.
 */
package app.data2;

public final class CallContinuation extends Yd.d_2 {
    public ge.k L$1;
    public ConnectionSession L$2;
    public Object result;
    public DatabaseHolder source;
    public String sql;
    public final DatabaseHolder owner;
    public int label;

    public CallContinuation(DatabaseHolder owner, Yd.d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.a((String) null, (ge.k) null, this);
    }
}
