/*
 * Keeps the paused state of BaseRequest.retryWithBackoff, split into typed fields for objects,
 * ints, longs and a double. It re-enters that static method on resume.
 */
package app.websocket;

import app.network.BaseRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendMediaContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public int I$0;
    public int I$1;
    public long J$0;
    public long J$1;
    public long J$2;
    public double D$0;
    public int label;
    public Object result;

    public SendMediaContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Every argument but this object is zero or null.
        return BaseRequest.retryWithBackoff(0, 0L, 0L, 0.0d, null, null, null, this);
    }
}
