/*
 * Keeps the frame of StateEmitter.emit while it is suspended; four L$ slots carry locals across
 * the suspension point, label records where to resume and result the resumed value.
 */
package app.feed;

import flows.StateEmitter;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of StateEmitter.emit.
public final class SourceUpdateState extends ContinuationImpl {
   public Object result;
   public int label;
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public Object L$3;
   public final StateEmitter this$0;

   public SourceUpdateState(StateEmitter emitter, Continuation completion) {
      super(completion);
      this.this$0 = emitter;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resume, so emit reuses this object.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.emit(null, this);
   }
}
