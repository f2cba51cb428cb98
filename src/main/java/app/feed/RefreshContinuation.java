/*
 * Resume state for PageRepository.unsubscribe, keeping two object slots and calling unsubscribe
 * back with itself whenever the awaited result arrives.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
   public Object suspendResult;
   public int label;
   public Object first;
   public Object second;
   public final PageRepository synchronizer;

   public RefreshContinuation(PageRepository synchronizer, ContinuationImpl completion) {
      super(completion);
      this.synchronizer = synchronizer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // The top bit of label marks this as a resumption.
      this.label |= Integer.MIN_VALUE;
      return this.synchronizer.unsubscribe(null, this);
   }
}
