/*
 * Resume state for ReactionRepository.fetchTitle, keeping the title string between suspensions and
 * re-entering fetchTitle with itself.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TitleContinuation extends ContinuationImpl {
   public int label;
   public String title;
   public Object suspendResult;
   public final ReactionRepository repository;

   public TitleContinuation(ReactionRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // The top bit of label signals a resumption.
      this.label |= Integer.MIN_VALUE;
      return this.repository.fetchTitle(null, this);
   }
}
