/*
 * Collector that turns each ApiResponse into comment data for the downstream collector, using the
 * comments that CommentsInteractor has stored for the event id. In the default variant, a failed
 * response is reported to the interactor's error handler and the stored comments are re-emitted
 * through CollectFlow variant 0, while a successful response is wrapped in a one-value flow and
 * collected by a ResponseCollector in variant 2. Variant 0 does not read the value and forwards
 * the stored comments through MappedFlow variant 0.
 */
package app.feed;

import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException;

import app.collecting.ResponseCollector;
import app.comments.CommentsInteractor;
import app.content.ValueFlowEmitter;
import app.data2.TransformingFlow;
import app.errors.ErrorHandler;
import app.network.ApiResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class PageFlowCollector implements FlowCollector {
   // selects which variant of the collector this instance implements
   public final int switching_field;
   public final CommentsInteractor collector;
   public final String eventId;
   public final FlowCollector downstream;

   public PageFlowCollector(FlowCollector downstream, CommentsInteractor collector, String eventId, int switchingField) {
      this.switching_field = switchingField;
      this.collector = collector;
      this.eventId = eventId;
      this.downstream = downstream;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      // Only 0 has a case of its own; any other switching value runs the default branch.
      switch (this.switching_field) {
         default:
            ApiResponse apiResponse = (ApiResponse)value;
            Object emitted;
            if (!apiResponse.response.isSuccessful()) {
               ((ErrorHandler)this.collector.errorHandler).handle(UnsuccessfulRequestException.INSTANCE);
               // The error is reported before the stored comments are emitted, so the handler runs
               // even if downstream collection suspends.
               TransformingFlow storedComments = CommentsInteractor.observeComments(this.collector, this.eventId);
               CollectFlow fallback = new CollectFlow(storedComments, apiResponse, 0);
               emitted = FlowKt.emitAll(this.downstream, fallback, continuation);
            } else {
               emitted = FlowKt.flow(new ValueFlowEmitter(apiResponse, null)).collect(new ResponseCollector(apiResponse, this.downstream, this.collector, this.eventId, 2), continuation);
            }

            // A suspension marker from either path is passed up unchanged; otherwise the value has
            // been fully handled and Unit is returned.
            return emitted == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emitted : Unit.INSTANCE;
         case 0:
            TransformingFlow commentsFlow = CommentsInteractor.observeComments(this.collector, this.eventId);
            MappedFlow mappedFlow = new MappedFlow(commentsFlow, 0);
            Object emittedAll = FlowKt.emitAll(this.downstream, mappedFlow, continuation);
            return emittedAll == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emittedAll : Unit.INSTANCE;
      }
   }
}
