/*
 * Keeps the state of PageRepository.fetchAndStorePages between suspensions: the local page type,
 * the ApiResponse, and the page number and page size as ints, so paging can resume at the same
 * position.
 */
package app.feed;

import com.quaranix.messenger.android.io.persistence.data.Page;

import app.network.ApiResponse;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageContinuation extends ContinuationImpl {
   public Page.Companion.PageLocalType localType;
   public Object first;
   public ApiResponse session;
   public Object second;
   public Object suspendResult;
   public int label;
   public int pageNumber;
   public int pageSize;
   public final PageRepository repository;

   public PageContinuation(PageRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // With the top bit set, fetchAndStorePages continues at label from the fields saved in this
      // object.
      this.label |= Integer.MIN_VALUE;
      return this.repository.fetchAndStorePages(0, null, 0, this);
   }
}
