/*
 * A second resume frame for CollectorMapper.emit, with the same layout as
 * CollectorEmitContinuation: four object slots, the delivered result and label.
 */
package app.feed;

import app.mapping.CollectorMapper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
   public Object first;
   public Object second;
   public Object third;
   public Object fourth;
   public Object result;
   public int label;
   public final CollectorMapper collectorMapper;

   public EmitContinuation(CollectorMapper collectorMapper, Continuation completion) {
      super(completion);
      this.collectorMapper = collectorMapper;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Re-enters emit with the top bit of label set, so emit continues from the saved state.
      this.label |= Integer.MIN_VALUE;
      return this.collectorMapper.emit(null, this);
   }
}
