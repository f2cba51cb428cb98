/*
 * Flow whose behaviour is chosen by the switching field. Values 0 to 5 treat the source as a
 * TransformingFlow and collect it through CollectorMapper variants 4, 5, 6, 7, 8 and 10
 * respectively, so each value is mapped before it reaches the caller. Any other value treats the
 * source as an array of flows and combines their latest values with combineInternal, passing
 * ArrayTransform as the array factory and StateCombiner as the transform. PageFlowCollector uses
 * variant 0 and DetailFlowCollector uses variant 3.
 */
package app.feed;

import app.arrays.ArrayTransform;
import app.data2.TransformingFlow;
import app.mapping.CollectorMapper;
import app.state.StateCombiner;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

public final class MappedFlow implements Flow {
   // selects which variant of the flow this instance implements
   public final int switching_field;
   /**
    * Holds either a TransformingFlow or a Flow array, depending on switching_field; a source of
    * the wrong type for a variant fails with ClassCastException at the cast.
    */
   public final Object source;

   public MappedFlow(Object source, int switchingField) {
      this.switching_field = switchingField;
      this.source = source;
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      Object result;
      switch (this.switching_field) {
         case 0:
            Object collected = ((TransformingFlow)this.source).collect(new CollectorMapper(collector, 4), continuation);
            result = collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
            break;
         case 1:
            collected = ((TransformingFlow)this.source).collect(new CollectorMapper(collector, 5), continuation);
            result = collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
            break;
         case 2:
            collected = ((TransformingFlow)this.source).collect(new CollectorMapper(collector, 6), continuation);
            result = collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
            break;
         case 3:
            collected = ((TransformingFlow)this.source).collect(new CollectorMapper(collector, 7), continuation);
            result = collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
            break;
         case 4:
            collected = ((TransformingFlow)this.source).collect(new CollectorMapper(collector, 8), continuation);
            result = collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
            break;
         case 5:
            // Variant 5 maps to CollectorMapper 10, skipping 9 in the otherwise consecutive
            // sequence.
            collected = ((TransformingFlow)this.source).collect(new CollectorMapper(collector, 10), continuation);
            result = collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
            break;
         default:
            Flow[] flows = (Flow[])this.source;
            ArrayTransform arrayFactory = new ArrayTransform(flows, 6);
            Object combined = CombineKt.combineInternal(collector, flows, arrayFactory, new StateCombiner(3, null, 1), continuation);
            // combineInternal returns the suspension marker while it is still waiting, and that
            // marker is passed up; any other return means the combination has completed.
            result = combined == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? combined : Unit.INSTANCE;
      }

      return result;
   }
}
