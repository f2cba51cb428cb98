/*
 * Keeps the frame of ReactionRepository.pendingLoad while it is suspended; one int slot and two L$
 * slots carry locals across the suspension point.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.pendingLoad.
public final class PagedLoadState extends ContinuationImpl {
   public Object result;
   public int label;
   public int I$0;
   public Object L$0;
   public Object L$1;
   public final ReactionRepository this$0;

   public PagedLoadState(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit tells pendingLoad to reuse this object as its resumed frame.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.pendingLoad(null, 0, this);
   }
}
