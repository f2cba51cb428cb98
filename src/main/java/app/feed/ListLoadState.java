/*
 * Keeps the frame of ReactionRepository.answerLoad while it is suspended; four L$ slots carry
 * locals across suspension points, label records where to resume and result the resumed value.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.answerLoad.
public final class ListLoadState extends ContinuationImpl {
   public Object result;
   public int label;
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public Object L$3;
   public final ReactionRepository this$0;

   public ListLoadState(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit flags a resume, so answerLoad reuses this object as its frame.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.answerLoad(null, null, false, null, this);
   }
}
