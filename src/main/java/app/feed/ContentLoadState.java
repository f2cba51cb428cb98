/*
 * Keeps the frame of ReactionRepository.repeatLoad while it is suspended, with one String slot
 * carried across the suspension point and label marking where to resume.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.repeatLoad.
public final class ContentLoadState extends ContinuationImpl {
   public Object result;
   public int label;
   public String L$0;
   public final ReactionRepository this$0;

   public ContentLoadState(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit marks a resume, so repeatLoad reuses this object as its frame.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.repeatLoad(null, this);
   }
}
