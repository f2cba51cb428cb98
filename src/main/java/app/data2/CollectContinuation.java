/*
 * Resumption frame for MappingCollector.emit, built on the Kotlin ContinuationImpl with the
 * caller's continuation as completion. invokeSuspend stores the resumed value, sets the sign bit
 * of label and calls emit again with a null value and this frame.
 */
package app.data2;

import kotlinx.coroutines.flow.FlowCollector;
import app.feed.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public FlowCollector collector;
    public Object result;
    public final MappingCollector owner;
    public int label;

    public CollectContinuation(MappingCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
