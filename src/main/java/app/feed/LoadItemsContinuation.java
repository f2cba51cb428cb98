/*
 * Resume state for PageRepository.loadItems, saving the ApiResponse and the item list built so far
 * so that loadItems can continue after a suspension.
 */
package app.feed;

import java.util.ArrayList;

import app.network.ApiResponse;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadItemsContinuation extends ContinuationImpl {
   public Object suspendResult;
   public int label;
   public ApiResponse session;
   public ArrayList items;
   public final PageRepository repository;

   public LoadItemsContinuation(PageRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // Marks the resumption with the top bit of label.
      this.label |= Integer.MIN_VALUE;
      return this.repository.loadItems(this);
   }
}
