/*
 * Holds the paused state of the owner's fetchCommunity call. invokeSuspend stores the resumed
 * value, flags the label and calls fetchCommunity again with this frame, so it continues from the
 * recorded label.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import repository.CommunityRepository;

public final class PaContinuation extends ContinuationImpl {
    /**
     * One object kept across the suspension for fetchCommunity to read back.
     */
    public Object state;
    public int label;
    public Object result;
    public final CommunityRepository owner;

    public PaContinuation(CommunityRepository communityRepository, Continuation completion) {
        super(completion);
        this.owner = communityRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this frame as being resumed.
        this.label |= 0x80000000;
        return this.owner.fetchCommunity(null, this);
    }
}
