/*
 * Keeps the frame of ReactionRepository.fetchTimelineArchive alive while it is suspended: label
 * records where to resume, result receives the resumed value, and the L$ slots carry locals across
 * suspension points.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.fetchTimelineArchive.
public final class ArchiveLoadState extends ContinuationImpl {
   public Object result;
   public int label;
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public final ReactionRepository this$0;

   public ArchiveLoadState(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Setting the sign bit before re-entering marks the call as a resume, so
      // fetchTimelineArchive reuses this object as its frame.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.fetchTimelineArchive(null, this);
   }
}
