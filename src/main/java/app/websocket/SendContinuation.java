/*
 * Keeps the ints, longs, double and objects of a paused BaseRequest.retry call and re-enters that
 * static method when resumed.
 */
package app.websocket;

import app.network.BaseRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public long J$0;
    public long J$1;
    public long J$2;
    public double D$0;
    public Object L$0;
    public Object L$1;
    public int label;
    public Object result;

    /**
     * No owner is kept, since retry is static.
     */
    public SendContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return BaseRequest.retry(0, 0L, 0L, 0.0d, null, null, this);
    }
}
