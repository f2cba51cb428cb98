/*
 * Flow that collects a TransformingFlow source through a MappingCollector built with the stored
 * ApiResponse, so each source value is mapped before it reaches the caller's collector. The
 * switching field picks the MappingCollector variant: 0, 1 and 2 give variants 2, 3 and 4, and any
 * other value gives 5. DetailFlowCollector uses variant 2 and PageFlowCollector uses variant 0 as
 * fallbacks after a failed request.
 */
package app.feed;

import app.data2.TransformingFlow;
import app.network.ApiResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectFlow implements Flow {
   // selects which variant of the flow this instance implements
   public final int switching_field;
   public final TransformingFlow source;
   public final ApiResponse session;

   public CollectFlow(TransformingFlow source, ApiResponse session, int switchingField) {
      this.switching_field = switchingField;
      this.source = source;
      this.session = session;
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      Object collected;
      Object result;
      switch (this.switching_field) {
         case 0:
            MappingCollector mapping = new MappingCollector(collector, this.session, 2);
            collected = this.source.collect(mapping, continuation);
            // If the source suspended, its COROUTINE_SUSPENDED marker is passed up so the caller
            // suspends too; otherwise collection has finished and Unit is returned.
            result = collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
            break;
         case 1:
            MappingCollector mappingVariant = new MappingCollector(collector, this.session, 3);
            collected = this.source.collect(mappingVariant, continuation);
            result = collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
            break;
         case 2:
            MappingCollector detailMapping = new MappingCollector(collector, this.session, 4);
            collected = this.source.collect(detailMapping, continuation);
            result = collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
            break;
         default:
            MappingCollector defaultMapping = new MappingCollector(collector, this.session, 5);
            collected = this.source.collect(defaultMapping, continuation);
            result = collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
      }

      return result;
   }
}
