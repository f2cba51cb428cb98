/*
 * Ignores the value it is given and forwards the rows newsDao observes for the query and refresh
 * flag to the downstream collector, mapped through MappedFlow mode 1.
 */
package app.feed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

// Re-emits the cached news rows once the detail has been stored.
public final class ItemsFlowCollector implements FlowCollector {
   public final BlogRepository source;

   public final String query;

   public final boolean refresh;

   public final FlowCollector collector;

   public ItemsFlowCollector(FlowCollector collector, BlogRepository source, String query, boolean refresh) {
      this.source = source;
      this.query = query;
      this.refresh = refresh;
      this.collector = collector;
   }

   @Override
   public final Object emit(Object value, Continuation $completion) {
      // Each incoming emission starts a new emitAll over the observed news rows.
      Object result = FlowKt.emitAll(this.collector, new MappedFlow(this.source.newsDao.observeNews(this.query, this.refresh), 1), $completion);
      // Forwards the suspended marker so the caller can resume; otherwise Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
