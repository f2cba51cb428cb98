/*
 * Keeps the frame of ReactionRepository.storeItems while it is suspended; one int slot and seven
 * L$ slots carry locals across suspension points, label records the resume point and result the
 * resumed value.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.storeItems.
public final class ContentStoreState extends ContinuationImpl {
   public Object result;
   public int label;
   public int I$0;
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public Object L$3;
   public Object L$4;
   public Object L$5;
   public Object L$6;
   public final ReactionRepository this$0;

   public ContentStoreState(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit flags a resume, so the re-entered storeItems takes its state from these
      // fields.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.storeItems(null, null, this);
   }
}
