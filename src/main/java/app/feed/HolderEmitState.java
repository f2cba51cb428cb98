/*
 * Keeps the frame of MappingCollector.emit while it is suspended; four L$ slots carry locals
 * across the suspension point, with label marking where to resume.
 */
package app.feed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of MappingCollector.emit.
public final class HolderEmitState extends ContinuationImpl {
   public Object result;
   public int label;
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public Object L$3;
   public final MappingCollector this$0;

   public HolderEmitState(MappingCollector mapper, Continuation completion) {
      super(completion);
      this.this$0 = mapper;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resume so emit reuses this object instead of allocating a new frame.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.emit(null, this);
   }
}
