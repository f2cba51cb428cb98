/*
 * Wraps an upstream flow and, on collection, routes every upstream value through a
 * MappingCollector that holds the downstream collector and the captured ApiResponse. The mode
 * passed in here is translated into the MappingCollector mode, so the two numbers differ for the
 * higher cases. The upstream is collected once per collect call.
 */
package app.feed;

import app.network.ApiResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

// Collects the upstream flow through a MappingCollector; the mode picks the mapping.
public final class FlowMapper implements Flow {
   /**
    * Mapping: 0 gives MappingCollector mode 0, 1 gives 1, 2 gives 6, and any other value gives 7;
    * for example 3 or -1 both give 7.
    */
   public final int mode;

   public final Flow $this_map;

   /**
    * Handed to every MappingCollector this flow creates.
    */
   public final ApiResponse source;

   public FlowMapper(Flow this_map, ApiResponse source, int mode) {
      this.mode = mode;
      this.$this_map = this_map;
      this.source = source;
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation $completion) {
      switch (this.mode) {
         case 0: {
            MappingCollector mapper = new MappingCollector(collector, this.source, 0);
            Object result = this.$this_map.collect(mapper, $completion);
            // Returns the suspended marker when collection suspends, otherwise Unit.
            return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
         }
         case 1: {
            MappingCollector mapper = new MappingCollector(collector, this.source, 1);
            Object result = this.$this_map.collect(mapper, $completion);
            return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
         }
         case 2: {
            MappingCollector mapper = new MappingCollector(collector, this.source, 6);
            Object result = this.$this_map.collect(mapper, $completion);
            return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
         }
         default: {
            // Reached by every mode other than 0, 1 and 2.
            MappingCollector mapper = new MappingCollector(collector, this.source, 7);
            Object result = this.$this_map.collect(mapper, $completion);
            return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
         }
      }
   }
}
