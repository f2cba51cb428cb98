/*
 * Keeps the frame of ReactionRepository.syncTimelineLoad while it is suspended, with one L$ slot
 * carried across the suspension point and label marking where to resume.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.syncTimelineLoad.
public final class TimelineSyncState extends ContinuationImpl {
   public Object result;
   public int label;
   public Object L$0;
   public final ReactionRepository this$0;

   public TimelineSyncState(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit tells syncTimelineLoad that this object is its resumed frame.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.syncTimelineLoad(null, this);
   }
}
