/*
 * Another resume frame for MappingCollector.emit, laid out like FlowEmitContinuation, that
 * re-enters emit with itself after each suspension.
 */
package app.feed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HFlowEmitContinuation extends ContinuationImpl {
   public Object first;
   public Object second;
   public Object third;
   public Object fourth;
   public Object result;
   public int label;
   public final MappingCollector collector;

   public HFlowEmitContinuation(MappingCollector collector, Continuation completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The top bit of label marks the resumption.
      this.label |= Integer.MIN_VALUE;
      return this.collector.emit(null, this);
   }
}
