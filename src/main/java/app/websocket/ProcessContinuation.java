/*
 * Keeps the paused state of parseJsonArray, including a BufferedSource, a two-argument function
 * and five more saved values. It re-enters parseJsonArray on the owner when resumed.
 */
package app.websocket;

import okio.BufferedSource;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public BufferedSource L$0;
    /**
     * Function2 is a Kotlin function of two arguments, saved here across suspensions.
     */
    public Function2 L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Object L$6;
    public int label;
    public Object result;
    public final ZippedContactSync owner;

    public ProcessContinuation(ZippedContactSync zippedContactSync, Continuation continuation) {
        super(continuation);
        this.owner = zippedContactSync;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.parseJsonArray(null, null, this);
    }
}
