/*
 * Holds the resume state of BlogRepository.completeBlogDetail, including the fetched detail
 * response, and routes each resumption back through that static method with this object.
 */
package app.feed;

import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BlogDetailContinuation extends ContinuationImpl {
   public int label;
   public BlogItemDetailResponse detail;
   public Object suspendResult;
   public final BlogRepository repository;

   public BlogDetailContinuation(BlogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // The top bit on label marks this call as a resumption rather than a new invocation.
      this.label |= Integer.MIN_VALUE;
      return BlogRepository.completeBlogDetail(this.repository, null, this);
   }
}
