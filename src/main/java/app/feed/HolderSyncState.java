/*
 * Keeps the frame of MappingCollector.emit while it is suspended; four L$ slots hold locals across
 * the suspension point, label records where to resume and result the resumed value.
 */
package app.feed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of MappingCollector.emit.
public final class HolderSyncState extends ContinuationImpl {
   public Object result;
   public int label;
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public Object L$3;
   public final MappingCollector this$0;

   public HolderSyncState(MappingCollector mapper, Continuation completion) {
      super(completion);
      this.this$0 = mapper;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit flags a resume, so emit reads its state back from these fields.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.emit(null, this);
   }
}
