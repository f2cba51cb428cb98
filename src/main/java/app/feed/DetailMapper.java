/*
 * Runs as a suspend block that converts the captured BlogItemDetailResponse to a news item and
 * inserts it through the target's newsDao. It keeps no per-call state: create only copies the
 * three captured values, and invoke runs the copy straight away.
 */
package app.feed;

import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Stores a blog detail as a news item.
public final class DetailMapper extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BlogRepository target;

   public final BlogItemDetailResponse response;

   public final boolean isFirst;

   public DetailMapper(BlogRepository target, BlogItemDetailResponse response, boolean isFirst, Continuation completion) {
      super(2, completion);
      this.target = target;
      this.response = response;
      this.isFirst = isFirst;
   }

   @Override
   public final Object invokeSuspend(Object it) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(it);
      // Unlike BlogListMapper, the flag is passed through unchanged, so isFirst true stores the
      // item with true.
      this.target.newsDao.insert(this.response.toNewsItem(this.isFirst));
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      // The scope argument is not kept; only the captured repository, response and flag go into
      // the new instance.
      return new DetailMapper(this.target, this.response, this.isFirst, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      DetailMapper mapper = (DetailMapper) this.create((CoroutineScope) p1, (Continuation) p2);
      // The result of invokeSuspend is dropped and Unit is always returned, since the insert has
      // already run.
      mapper.invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }
}
