/*
 * Runs as a suspend block over one ApiResponse. It reads the ContentResponse body, turns each
 * BlogItemResponse into a news item, writes them all through the owner's newsDao in one insertAll
 * call, and returns the body. create copies the captured flags and queries into a fresh instance
 * holding the response, and invoke runs that instance at once.
 */
package app.feed;

import app.network.ApiResponse;

import com.quaranix.messenger.android.io.model.receive.BlogItemResponse;
import com.quaranix.messenger.android.io.model.receive.ContentResponse;

import app.persistence.BaseDao;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Stores the blog items of a list response as news items and returns the response body.
public final class BlogListMapper extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Set only by create; invokeSuspend casts it to ApiResponse, so it must be one.
    */
   public Object response;

   public final String query2;

   public final String query;

   public final boolean isFirst;

   public final BlogRepository owner;

   public BlogListMapper(BlogRepository owner, boolean isFirst, String query, String query2, Continuation completion) {
      super(2, completion);
      this.owner = owner;
      this.isFirst = isFirst;
      this.query = query;
      this.query2 = query2;
   }

   @Override
   public final Object invokeSuspend(Object it) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(it);
      ApiResponse apiResponse = (ApiResponse) this.response;
      ContentResponse body = (ContentResponse) apiResponse.body;
      Iterable content;
      // A null body or null content becomes an empty list, so insertAll still runs with no items
      // and the method returns null.
      if (body == null || (content = body.getContent()) == null) {
         content = CollectionsKt.emptyList();
      }

      BaseDao newsDao = this.owner.newsDao;
      // Sizes the list from the content when it is a Collection, otherwise starts at capacity 10.
      ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(content, 10));
      for (BlogItemResponse item : (Iterable<BlogItemResponse>) content) {
         // The first argument is the inverse of isFirst, so isFirst true stores each item with
         // false.
         items.add(item.toNewsItem(!this.isFirst, this.query, this.query2));
      }

      newsDao.insertAll(items);
      return body;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      BlogListMapper mapper = new BlogListMapper(this.owner, this.isFirst, this.query, this.query2, $completion);
      mapper.response = value;
      return mapper;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // The result of invokeSuspend is returned as is, which is the response body or null.
      return ((BlogListMapper) this.create((ApiResponse) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }
}
