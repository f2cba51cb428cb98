/*
 * Keeps the frame of ReactionRepository.fetchTimelineItem while it is suspended; a String slot and
 * a TimelineItemResponse slot carry locals across the suspension point, label records the resume
 * point.
 */
package app.feed;

import com.quaranix.messenger.android.io.model.receive.TimelineItemResponse;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.fetchTimelineItem.
public final class TimelineItemState extends ContinuationImpl {
   public Object result;
   public int label;
   public String L$0;
   public TimelineItemResponse L$1;
   public final ReactionRepository this$0;

   public TimelineItemState(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit marks a resume, so fetchTimelineItem reuses this object as its frame.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.fetchTimelineItem(null, null, this);
   }
}
