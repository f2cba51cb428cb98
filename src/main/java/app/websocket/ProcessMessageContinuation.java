/*
 * Keeps the paused state of CapabilityCache.requestPreviewStatus and re-enters it on the owner
 * with null leading arguments when resumed.
 */
package app.websocket;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessMessageContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public int label;
    public Object result;
    public final CapabilityCache owner;

    public ProcessMessageContinuation(CapabilityCache capabilityCache, Continuation continuation) {
        super(continuation);
        this.owner = capabilityCache;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label marks a resumed frame, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestPreviewStatus(null, null, this);
    }
}
