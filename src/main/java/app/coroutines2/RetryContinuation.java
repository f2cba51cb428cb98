/*
 * Resumption record for the static CommunityFlow.retry: the resumed value goes into result, label
 * gets its sign bit set, and retry is called again with the original CommunityFlow and this
 * object, whose owner and index fields carry state between suspensions.
 */
package app.coroutines2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final CommunityFlow outer;
    public CommunityFlow owner;
    public int index;

    public RetryContinuation(CommunityFlow communityFlow, ContinuationImpl continuation) {
        super(continuation);
        this.outer = communityFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CommunityFlow.retry(this.outer, this);
    }
}
