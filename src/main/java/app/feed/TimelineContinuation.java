/*
 * Resume state for ReactionRepository.loadTimelineItems, holding the current TimelineItemResponse,
 * an item list and seven object slots so that building the timeline can continue after a
 * suspension.
 */
package app.feed;

import com.quaranix.messenger.android.io.model.receive.TimelineItemResponse;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TimelineContinuation extends ContinuationImpl {
   public Object first;
   public Object second;
   public Object third;
   public Object fourth;
   public Object fifth;
   public Object sixth;
   public TimelineItemResponse timelineItem;
   public Object suspendResult;
   public Object seventh;
   public List items;
   public int label;
   public final ReactionRepository repository;

   public TimelineContinuation(ReactionRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      this.label |= Integer.MIN_VALUE;
      // loadTimelineItems takes the continuation as its first argument, unlike the other methods
      // resumed here, so this object is passed first.
      return this.repository.loadTimelineItems(this, null, null, null, null, null);
   }
}
