/*
 * Resume state for PageRepository.unsubscribeDetails, holding two object slots across a suspension
 * and re-entering unsubscribeDetails with this object.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DownloadContinuation extends ContinuationImpl {
   public Object suspendResult;
   public int label;
   public Object first;
   public Object second;
   public final PageRepository synchronizer;

   public DownloadContinuation(PageRepository synchronizer, ContinuationImpl completion) {
      super(completion);
      this.synchronizer = synchronizer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // Marking the top bit of label lets unsubscribeDetails reuse this frame.
      this.label |= Integer.MIN_VALUE;
      return this.synchronizer.unsubscribeDetails(null, this);
   }
}
