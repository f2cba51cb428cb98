/*
 * Keeps the frame of ReactionRepository.syncTopic while it is suspended, with one TimelineItem
 * slot carried across the suspension point and label marking where to resume.
 */
package app.feed;

import app.data.TimelineItem;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.syncTopic.
public final class TopicSyncState extends ContinuationImpl {
   public Object result;
   public int label;
   public TimelineItem L$0;
   public final ReactionRepository this$0;

   public TopicSyncState(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit marks a resume, so syncTopic reuses this object as its frame.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.syncTopic(null, this);
   }
}
