/*
 * Keeps the state of MappingCollector.emit (four object slots, the result and label) between
 * suspensions and calls emit back with itself when resumed.
 */
package app.feed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
   public Object first;
   public Object second;
   public Object third;
   public Object fourth;
   public Object result;
   public int label;
   public final MappingCollector collector;

   public FlowEmitContinuation(MappingCollector collector, Continuation completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The top bit flags this call as a resumption.
      this.label |= Integer.MIN_VALUE;
      return this.collector.emit(null, this);
   }
}
