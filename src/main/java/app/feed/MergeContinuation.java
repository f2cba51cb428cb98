/*
 * Resume state for FeedRepository.fetchStory, holding three object slots and re-entering
 * fetchStory with itself each time the awaited value arrives.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MergeContinuation extends ContinuationImpl {
   public Object first;
   public Object suspendResult;
   public int label;
   public Object second;
   public Object third;
   public final FeedRepository repository;

   public MergeContinuation(FeedRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // The top bit on label marks the call as a resumption.
      this.label |= Integer.MIN_VALUE;
      return this.repository.fetchStory(null, null, null, this);
   }
}
