/*
 * Resume state for CommentsInteractor.fetchComment: it keeps the event id and comment entity
 * between suspensions and re-enters fetchComment when the awaited result arrives.
 */
package app.feed;

import app.comments.CommentsInteractor;
import app.data.CommentEntity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public String eventId;
   public CommentEntity comment;
   public final CommentsInteractor collector;

   public CollectContinuation(CommentsInteractor collector, ContinuationImpl completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flags the top bit of label so fetchComment reuses this frame.
      this.label |= Integer.MIN_VALUE;
      return this.collector.fetchComment(null, this);
   }
}
