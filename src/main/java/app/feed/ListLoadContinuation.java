/*
 * Holds the state of FeedRepository.fetchFeaturedPosts (a list and five object slots) across
 * suspensions and re-enters fetchFeaturedPosts with itself when the awaited result arrives.
 */
package app.feed;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListLoadContinuation extends ContinuationImpl {
   public Object first;
   public List list;
   public Object second;
   public Object third;
   public Object suspendResult;
   public int label;
   public Object fourth;
   public Object fifth;
   public final FeedRepository repository;

   public ListLoadContinuation(FeedRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // The top bit of label tells fetchFeaturedPosts to resume rather than start anew.
      this.label |= Integer.MIN_VALUE;
      return this.repository.fetchFeaturedPosts(null, null, this);
   }
}
