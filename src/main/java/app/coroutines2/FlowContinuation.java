/*
 * Resumption record for collecting the held Flow: invokeSuspend stores the resumed value, sets the
 * sign bit of label, and calls flow.collect again with a null collector and this continuation.
 */
package app.coroutines2;

import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {

    public Object result;
    public final Flow flow;
    public int label;

    public FlowContinuation(Flow pipeline, ContinuationImpl continuation) {
        super(continuation);
        this.flow = pipeline;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
