/*
 * Stores the resume state of CollectorMapper.emit, with four object slots for values kept across a
 * suspension, and re-enters emit with this object when resumed.
 */
package app.feed;

import app.mapping.CollectorMapper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectorEmitContinuation extends ContinuationImpl {
   public Object first;
   public Object second;
   public Object third;
   public Object fourth;
   public Object result;
   public int label;
   public final CollectorMapper collectorMapper;

   public CollectorEmitContinuation(CollectorMapper collectorMapper, Continuation completion) {
      super(completion);
      this.collectorMapper = collectorMapper;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The top bit of label tells emit that this is a resumption.
      this.label |= Integer.MIN_VALUE;
      return this.collectorMapper.emit(null, this);
   }
}
