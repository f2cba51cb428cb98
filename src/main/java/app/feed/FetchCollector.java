/*
 * Serves as the downstream step of AppRepository flows, keyed by query and query2. Mode 0 discards
 * the emitted value and forwards the rows appsDao observes, through TransformingFlow mode 2. Every
 * other mode reads the value as an ApiResponse and branches on its raw success flag: success goes
 * through ValueFlowEmitter into a SessionCollector, failure reports UnsuccessfulRequestException
 * and forwards the stored rows mapped with the response. Each path returns the suspended marker
 * when the nested call suspends and Unit otherwise.
 */
package app.feed;

import app.network.ApiResponse;

import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException;

import app.content.ValueFlowEmitter;

import app.data2.TransformingFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

import sessions.SessionCollector;

/**
 * Collector for AppRepository flows; mode 0 ignores the value and emits stored rows, any
 * other mode treats the value as an ApiResponse.
 */
public final class FetchCollector implements FlowCollector {
   /**
    * Only 0 is singled out; for example modes 1 and 5 both take the response path.
    */
   public final int mode;

   public final AppRepository owner;

   public final String query;

   public final String query2;

   public final FlowCollector collector;

   public FetchCollector(FlowCollector collector, AppRepository owner, String query, String query2, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.query = query;
      this.query2 = query2;
      this.collector = collector;
   }

   @Override
   public final Object emit(Object value, Continuation $completion) {
      switch (this.mode) {
         case 0: {
            // Emit the stored rows.
            Flow flow = this.owner.appsDao.observe(this.query, this.query2);
            // The 2 selects the mapping TransformingFlow applies to the observed rows.
            TransformingFlow transformed = new TransformingFlow(flow, 2);
            Object result = FlowKt.emitAll(this.collector, transformed, $completion);
            return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
         }
         default: {
            // Handle the network response: process it on success, otherwise report and fall back to the stored rows.
            ApiResponse it = (ApiResponse) value;
            Object result;
            // Decided from raw.isSuccessful() alone, not from whether body is present.
            if (it.raw.isSuccessful()) {
               result = FlowKt.flow(new ValueFlowEmitter(it, null)).collect(new SessionCollector(it, this.collector, this.owner, this.query, this.query2), $completion);
               if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                  return result;
               }
            } else {
               // The error is reported before the fallback rows are emitted.
               this.owner.errorHandler.handle(UnsuccessfulRequestException.INSTANCE);
               // FlowMapper mode 0 wraps each observed row with this failed response via
               // MappingCollector mode 0.
               result = FlowKt.emitAll(this.collector, new FlowMapper(this.owner.appsDao.observe(this.query, this.query2), it, 0), $completion);
               if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                  return result;
               }
            }

            return Unit.INSTANCE;
         }
      }
   }
}
