/*
 * Continuation for SettingsRepository.getUser: on resumption it stores the result, sets the sign
 * bit of label, and calls getUser again with itself as the continuation.
 */
package app.continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.jvm.internal.IntCompanionObject;

public final class ResumeCContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SettingsRepository owner;

    public ResumeCContinuation(SettingsRepository owner2, ContinuationImpl continuation) {
        super(continuation);
        owner = owner2;
    }

    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= IntCompanionObject.MIN_VALUE;
        return owner.getUser(this);
    }
}
