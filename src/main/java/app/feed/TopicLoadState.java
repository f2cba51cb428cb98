/*
 * Keeps the frame of ReactionRepository.fetchTopic while it is suspended; a TimelineItem slot and
 * one more L$ slot carry locals across the suspension point, label records where to resume.
 */
package app.feed;

import app.data.TimelineItem;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.fetchTopic.
public final class TopicLoadState extends ContinuationImpl {
   public Object result;
   public int label;
   public TimelineItem L$0;
   public Object L$1;
   public final ReactionRepository this$0;

   public TopicLoadState(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit flags a resume, so fetchTopic takes its state from these fields.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.fetchTopic(null, false, this);
   }
}
