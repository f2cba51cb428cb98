/*
 * Handles each blog detail ApiResponse emitted to it. When the raw response is successful, a flow
 * built from ValueFlowEmitter over the response is collected into DetailFlowCollector2, which
 * stores the detail and then emits the cached news rows. Otherwise it reports
 * UnsuccessfulRequestException and forwards the news rows already cached for the query, mapped
 * through CollectFlow mode 1 with the response. Either path returns the suspended marker when the
 * nested call suspends, and Unit otherwise.
 */
package app.feed;

import app.network.ApiResponse;

import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException;

import app.content.ValueFlowEmitter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

// Handles a blog detail response: stores it on success, otherwise reports the failure and falls back to the cache.
public final class SourceFetchCollector implements FlowCollector {
   public final BlogRepository source;

   public final String query;

   public final boolean refresh;

   public final boolean flag;

   public final FlowCollector collector;

   public SourceFetchCollector(FlowCollector collector, BlogRepository source, String query, boolean refresh, boolean flag) {
      this.source = source;
      this.query = query;
      this.refresh = refresh;
      this.flag = flag;
      this.collector = collector;
   }

   @Override
   public final Object emit(Object value, Continuation $completion) {
      ApiResponse response = (ApiResponse) value;
      boolean successful = response.raw.isSuccessful();
      BlogRepository source = this.source;
      if (successful) {
         Flow flow = FlowKt.flow(new ValueFlowEmitter(response, null));
         // The order is crossed: this.flag fills DetailFlowCollector2's refresh parameter and
         // this.refresh fills its flag parameter.
         Object result = flow.collect(new DetailFlowCollector2(response, this.collector, source, this.flag, this.query, this.refresh), $completion);
         if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
         }
      } else {
         // Reporting happens before the cached rows are emitted.
         source.errorHandler.handle(UnsuccessfulRequestException.INSTANCE);
         // Observes the same query and refresh pair that the success path ends up observing
         // through ItemsFlowCollector.
         Object result = FlowKt.emitAll(this.collector, new CollectFlow(source.newsDao.observeNews(this.query, this.refresh), response, 1), $completion);
         if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
         }
      }

      return Unit.INSTANCE;
   }
}
