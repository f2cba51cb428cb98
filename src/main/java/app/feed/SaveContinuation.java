/*
 * Resume state for HomepageRepository.fetchSender with one object slot; invokeSuspend re-enters
 * fetchSender with this frame.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl {
   public int label;
   public Object first;
   public Object suspendResult;
   public final HomepageRepository source;

   public SaveContinuation(HomepageRepository source, ContinuationImpl completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // The top bit on label flags a resumption.
      this.label |= Integer.MIN_VALUE;
      return this.source.fetchSender(null, this);
   }
}
