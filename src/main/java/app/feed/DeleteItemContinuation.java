/*
 * Keeps the state of ReactionRepository.deleteItem across a suspension and calls deleteItem again
 * with itself when resumed, so execution continues at the saved label.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteItemContinuation extends ContinuationImpl {
   public int label;
   public Object first;
   public Object suspendResult;
   public final ReactionRepository repository;

   public DeleteItemContinuation(ReactionRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // The top bit tells a resumption apart from a new call.
      this.label |= Integer.MIN_VALUE;
      return this.repository.deleteItem(null, this);
   }
}
