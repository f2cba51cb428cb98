/*
 * Resume state for HomepageRepository.refresh; it needs only the label and the delivered result.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
   public int label;
   public Object suspendResult;
   public final HomepageRepository receiver;

   public FetchContinuation(HomepageRepository receiver, ContinuationImpl completion) {
      super(completion);
      this.receiver = receiver;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // The top bit of label marks a resumption before refresh is re-entered.
      this.label |= Integer.MIN_VALUE;
      return this.receiver.refresh(this);
   }
}
