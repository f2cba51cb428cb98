/*
 * Keeps the frame of ReactionRepository.repeatLoadFallback while it is suspended; two int slots
 * and seven L$ slots carry locals across suspension points, with label marking the resume point.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.repeatLoadFallback.
public final class PageLoadState extends ContinuationImpl {
   public Object result;
   public int label;
   public int I$0;
   public int I$1;
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public Object L$3;
   public Object L$4;
   public Object L$5;
   public Object L$6;
   public final ReactionRepository this$0;

   public PageLoadState(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit marks a resume; repeatLoadFallback then takes its state from these fields.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.repeatLoadFallback(null, null, this);
   }
}
