/*
 * Keeps the frame of ReactionRepository.syncContentLoad while it is suspended, with one L$ slot
 * carried across the suspension point and label marking where to resume.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.syncContentLoad.
public final class ContentSyncState extends ContinuationImpl {
   public Object result;
   public int label;
   public Object L$0;
   public final ReactionRepository this$0;

   public ContentSyncState(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit tells syncContentLoad to treat this object as its resumed frame.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.syncContentLoad(null, this);
   }
}
