/*
 * Keeps the frame of BookmarkRepository.store while it is suspended; L$0 holds a BookmarkEntity
 * across the suspension point, label records the resume point and result the resumed value.
 */
package app.feed;

import app.data.BookmarkEntity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of BookmarkRepository.store.
public final class CollectState extends ContinuationImpl {
   public Object result;
   public int label;
   public BookmarkEntity L$0;
   public final BookmarkRepository this$0;

   public CollectState(BookmarkRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit tells the re-entered store that this object is its resumed frame.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.store(null, this);
   }
}
