/*
 * State holder for resuming WorkerWrapper.run as a suspend function: invokeSuspend stores the
 * resume value, marks the label, and calls run again with itself, while label and spilledWrapper
 * carry progress between steps.
 */
package app.scheduling;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkerWrapperContinuation extends ContinuationImpl {
    public final WorkerWrapper owner;

    public Object result;

    public int label;

    public WorkerWrapper spilledWrapper;

    public WorkerWrapperContinuation(WorkerWrapper workerWrapper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = workerWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return WorkerWrapper.run(this.owner, this);
    }
}
