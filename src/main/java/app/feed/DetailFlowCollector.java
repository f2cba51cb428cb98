/*
 * Collector that turns each ApiResponse into page data for the downstream collector, backed by the
 * page store of PageRepository keyed by text. In the default variant, a failed response is
 * reported to the repository's error handler and the stored page is re-emitted through CollectFlow
 * variant 2, while a successful one is wrapped in a one-value flow and handed to a
 * ResponseCollector. Variant 0 does not read the value and forwards the stored page through
 * MappedFlow variant 3.
 */
package app.feed;

import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException;

import app.collecting.ResponseCollector;
import app.content.ValueFlowEmitter;
import app.data2.TransformingFlow;
import app.network.ApiResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class DetailFlowCollector implements FlowCollector {
   // selects which variant of the collector this instance implements
   public final int widget;
   public final PageRepository synchronizer;
   public final String text;
   public final FlowCollector downstream;

   public DetailFlowCollector(FlowCollector downstream, PageRepository synchronizer, String text, int widget) {
      this.widget = widget;
      this.synchronizer = synchronizer;
      this.text = text;
      this.downstream = downstream;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      // Only 0 has its own case; the default branch is written first but runs for every non-zero
      // widget value.
      switch (this.widget) {
         default:
            ApiResponse apiResponse = (ApiResponse)value;
            Object emitted;
            if (!apiResponse.response.isSuccessful()) {
               this.synchronizer.errorHandler.handle(UnsuccessfulRequestException.INSTANCE);
               TransformingFlow storedPage = this.synchronizer.pageDao.observePage(this.text);
               CollectFlow fallback = new CollectFlow(storedPage, apiResponse, 2);
               // emitAll keeps collecting the stored page flow, so downstream receives cached page
               // data after the error is reported.
               emitted = FlowKt.emitAll(this.downstream, fallback, continuation);
            } else {
               emitted = FlowKt.flow(new ValueFlowEmitter(apiResponse, null)).collect(new ResponseCollector(apiResponse, this.downstream, this.synchronizer, this.text, 3), continuation);
            }

            return emitted == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emitted : Unit.INSTANCE;
         case 0:
            TransformingFlow pageFlow = this.synchronizer.pageDao.observePage(this.text);
            MappedFlow mappedFlow = new MappedFlow(pageFlow, 3);
            Object emittedAll = FlowKt.emitAll(this.downstream, mappedFlow, continuation);
            return emittedAll == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emittedAll : Unit.INSTANCE;
      }
   }
}
