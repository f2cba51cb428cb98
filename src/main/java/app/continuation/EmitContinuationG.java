/*
 * Holds suspended state for a FlowCollector's emit: four saved values, the resumed result and a
 * label; resumption goes back through emit.
 */
package app.continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.jvm.internal.IntCompanionObject;

public final class EmitContinuationG extends ContinuationImpl {
    public Object first;
    public Object fourth;
    public Object result;
    public Object second;
    public Object third;
    public int label;
    public final FlowCollector owner;

    public EmitContinuationG(FlowCollector owner2, Continuation continuation) {
        super(continuation);
        owner = owner2;
    }

    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit, so a label of 1 becomes -2147483647; emit is then called with a null
        // value and this continuation.
        label |= IntCompanionObject.MIN_VALUE;
        return owner.emit(null, this);
    }
}
