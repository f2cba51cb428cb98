/*
 * Resume state for FeedRepository.observePost, passing itself back to observePost so the saved
 * label and value are reused.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteContinuation extends ContinuationImpl {
   public int label;
   public Object first;
   public Object suspendResult;
   public final FeedRepository repository;

   public DeleteContinuation(FeedRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // The top bit of label flags the resumption.
      this.label |= Integer.MIN_VALUE;
      return this.repository.observePost(null, this);
   }
}
