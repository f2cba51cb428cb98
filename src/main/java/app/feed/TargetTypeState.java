/*
 * Keeps the frame of ReactionRepository.reloadContent while it is suspended; a List slot, a
 * TargetTypeEnum slot and one more L$ slot carry locals across suspension points, with label
 * marking where to resume.
 */
package app.feed;

import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.reloadContent.
public final class TargetTypeState extends ContinuationImpl {
   public Object result;
   public int label;
   public List L$0;
   public TargetTypeEnum L$1;
   public Object L$2;
   public final ReactionRepository this$0;

   public TargetTypeState(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit flags a resume, so reloadContent reads its state back from these fields.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.reloadContent(null, null, null, this);
   }
}
