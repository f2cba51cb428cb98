/*
 * Continuation for SettingsRepository.saveSession, keeping five saved objects and a boolean
 * besides the result and label. On resumption it records the result, sets the sign bit of label,
 * and calls saveSession again with null for all five objects, false, and itself.
 */
package app.continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.jvm.internal.IntCompanionObject;

public final class ResumeBContinuation extends ContinuationImpl {
    public Object first;
    public boolean flag;
    public Object result;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public int label;
    public final SettingsRepository owner;

    public ResumeBContinuation(SettingsRepository settingsRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = settingsRepository;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.owner.saveSession(null, null, null, null, null, false, this);
    }
}
