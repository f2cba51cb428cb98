/*
 * Resume state for StateCollector.emit; besides four object slots it saves an int counter, so a
 * count in progress survives a suspension.
 */
package app.feed;

import app.state.StateCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GroupContinuation extends ContinuationImpl {
   public Object first;
   public Object second;
   public Object third;
   public Object fourth;
   public int counter;
   public Object result;
   public int label;
   public final StateCollector collector;

   public GroupContinuation(StateCollector collector, Continuation completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the top bit tells emit to continue from label instead of starting over.
      this.label |= Integer.MIN_VALUE;
      return this.collector.emit(null, this);
   }
}
