/*
 * Keeps the frame of BlogRepository.fetchLatestBlogArticles while it is suspended, with one L$
 * slot carried across the suspension point and label marking where to resume.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of BlogRepository.fetchLatestBlogArticles.
public final class RefreshState extends ContinuationImpl {
   public Object result;
   public int label;
   public Object L$0;
   public final BlogRepository this$0;

   public RefreshState(BlogRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit marks a resume; fetchLatestBlogArticles takes no other arguments, so only
      // this object is passed.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.fetchLatestBlogArticles(this);
   }
}
