/*
 * Resume state for ReactionRepository.updateItem, holding four object slots and calling updateItem
 * back with itself after each suspension.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateContinuation extends ContinuationImpl {
   public Object first;
   public Object second;
   public Object suspendResult;
   public int label;
   public Object third;
   public Object fourth;
   public final ReactionRepository how;

   public UpdateContinuation(ReactionRepository how, ContinuationImpl completion) {
      super(completion);
      this.how = how;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // The top bit of label marks the call as a resumption.
      this.label |= Integer.MIN_VALUE;
      return this.how.updateItem(null, null, null, this);
   }
}
