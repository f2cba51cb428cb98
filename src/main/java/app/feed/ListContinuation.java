/*
 * Resume state for CommentsInteractor.saveComments, keeping the comments list across a suspension
 * and calling saveComments again with itself when resumed.
 */
package app.feed;

import java.util.List;

import app.comments.CommentsInteractor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListContinuation extends ContinuationImpl {
   public int label;
   public List comments;
   public Object result;
   public final CommentsInteractor collector;

   public ListContinuation(CommentsInteractor collector, ContinuationImpl completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The top bit flags a resumed frame.
      this.label |= Integer.MIN_VALUE;
      return this.collector.saveComments(null, this);
   }
}
