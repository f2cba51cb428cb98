/*
 * Keeps the frame of ReactionRepository.reloadReactions while it is suspended. A boolean slot, an
 * int slot, fourteen L$ slots and one Map slot carry its locals across suspension points; label
 * records where to resume and result receives the value each resumed step produced.
 */
package app.feed;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.reloadReactions.
public final class ReloadStateMachine extends ContinuationImpl {
   public Object result;
   public int label;
   public boolean Z$0;
   public int I$0;
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public Object L$3;
   public Object L$4;
   public Object L$5;
   public Object L$6;
   public Object L$7;
   public Object L$8;
   public Object L$9;
   public Object L$10;
   public Object L$11;
   public Object L$12;
   public Object L$13;
   public Map L$14;
   public final ReactionRepository this$0;

   public ReloadStateMachine(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit flags a resume, so reloadReactions reads all of its state back from these
      // fields.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.reloadReactions(null, null, null, null, false, null, null, this);
   }
}
