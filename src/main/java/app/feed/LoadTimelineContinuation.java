/*
 * Resume state for FeedRepository.fetchSender that re-enters fetchSender with itself, keeping one
 * object slot between suspensions.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadTimelineContinuation extends ContinuationImpl {
   public int label;
   public Object first;
   public Object suspendResult;
   public final FeedRepository repository;

   public LoadTimelineContinuation(FeedRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // The top bit of label signals a resumption.
      this.label |= Integer.MIN_VALUE;
      return this.repository.fetchSender(null, this);
   }
}
