/*
 * Receives an emission, ignores its value, and reads the body of the ApiResponse captured at
 * construction. When the body is present, a flow built from BlogItemEmitter over that body is
 * collected into an ItemsFlowCollector, which then emits the cached news rows downstream. When the
 * body is null, nothing is emitted.
 */
package app.feed;

import app.network.ApiResponse;

import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

// Stores the received blog detail, then emits the cached rows.
public final class DetailFlowCollector2 implements FlowCollector {
   public final ApiResponse holder;

   public final BlogRepository owner;

   /**
    * Passed to BlogItemEmitter; SourceFetchCollector fills it from its own flag field.
    */
   public final boolean refresh;

   public final String query;

   /**
    * Handed to ItemsFlowCollector as its refresh value.
    */
   public final boolean flag;

   public final FlowCollector collector;

   public DetailFlowCollector2(ApiResponse holder, FlowCollector collector, BlogRepository owner, boolean refresh, String query, boolean flag) {
      this.holder = holder;
      this.owner = owner;
      this.refresh = refresh;
      this.query = query;
      this.flag = flag;
      this.collector = collector;
   }

   @Override
   public final Object emit(Object value, Continuation $completion) {
      Object body = this.holder.body;
      if (body != null) {
         // The body is cast to BlogItemDetailResponse, so the holder must carry that type.
         Flow flow = FlowKt.flow(new BlogItemEmitter(this.owner, (BlogItemDetailResponse) body, this.refresh, null));
         Object result = flow.collect(new ItemsFlowCollector(this.collector, this.owner, this.query, this.flag), $completion);
         // A suspended marker is passed back so the caller can resume; any other result falls
         // through to Unit.
         if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
         }
      }

      return Unit.INSTANCE;
   }
}
