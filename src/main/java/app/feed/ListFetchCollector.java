/*
 * Serves as the downstream step of AppRepository list flows, keyed by one query. Mode 0 discards
 * the value and forwards the list appsDao observes, through TransformingFlow mode 3. Every other
 * mode reads the value as an ApiResponse: a successful raw response goes through ValueFlowEmitter
 * into ResultCollector mode 1, and a failed one reports UnsuccessfulRequestException and forwards
 * the stored list mapped with the response. The suspended marker is returned when a nested call
 * suspends, otherwise Unit.
 */
package app.feed;

import app.network.ApiResponse;

import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException;

import app.data2.TransformingFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

import app.content.ValueFlowEmitter;

import results.ResultCollector;

/**
 * Collector for AppRepository lists; mode 0 ignores the value and emits stored rows, any
 * other mode treats the value as an ApiResponse.
 */
public final class ListFetchCollector implements FlowCollector {
   /**
    * Only 0 is special; any other value, such as 1 or 4, takes the response path.
    */
   public final int mode;

   public final AppRepository owner;

   public final String query;

   public final FlowCollector collector;

   public ListFetchCollector(FlowCollector collector, AppRepository owner, String query, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.query = query;
      this.collector = collector;
   }

   @Override
   public final Object emit(Object value, Continuation $completion) {
      switch (this.mode) {
         case 0: {
            // Emit the stored rows.
            Flow flow = this.owner.appsDao.observeList(this.query);
            // The 3 selects the mapping TransformingFlow applies, differing from the 2
            // FetchCollector uses for its two-query rows.
            TransformingFlow transformed = new TransformingFlow(flow, 3);
            Object result = FlowKt.emitAll(this.collector, transformed, $completion);
            return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
         }
         default: {
            // Handle the network response: process it on success, otherwise report and fall back to the stored rows.
            ApiResponse it = (ApiResponse) value;
            Object result;
            // Success is judged only from raw.isSuccessful(), so a successful response with a null
            // body still takes this branch.
            if (it.raw.isSuccessful()) {
               result = FlowKt.flow(new ValueFlowEmitter(it, null)).collect(new ResultCollector(it, this.collector, this.owner, this.query, 1), $completion);
               if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                  return result;
               }
            } else {
               // The failure is reported before any fallback rows reach the collector.
               this.owner.errorHandler.handle(UnsuccessfulRequestException.INSTANCE);
               Flow flow = this.owner.appsDao.observeList(this.query);
               // FlowMapper mode 1 routes the observed list through MappingCollector mode 1 with
               // the failed response.
               result = FlowKt.emitAll(this.collector, new FlowMapper(flow, it, 1), $completion);
               if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                  return result;
               }
            }

            return Unit.INSTANCE;
         }
      }
   }
}
