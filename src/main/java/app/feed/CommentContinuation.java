/*
 * Resume state for CommentsInteractor.sendComment: the seven object slots, the CommentResponse and
 * label record where sending stopped, and invokeSuspend re-enters sendComment with this object
 * once the awaited value arrives.
 */
package app.feed;

import com.quaranix.messenger.android.io.model.receive.CommentResponse;

import app.comments.CommentsInteractor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CommentContinuation extends ContinuationImpl {
   public Object first;
   public Object second;
   public Object third;
   public Object fourth;
   public Object fifth;
   public CommentResponse commentResponse;
   public Object suspendResult;
   public int label;
   public Object sixth;
   public Object seventh;
   public final CommentsInteractor collector;

   public CommentContinuation(CommentsInteractor collector, ContinuationImpl completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Stored before re-entry so sendComment can read the delivered result after it restarts.
      this.suspendResult = result;
      this.label |= Integer.MIN_VALUE;
      return this.collector.sendComment(null, null, null, null, null, this);
   }
}
