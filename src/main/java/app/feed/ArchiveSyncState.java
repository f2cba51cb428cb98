/*
 * Keeps the frame of ReactionRepository.syncTimelineArchive while it is suspended; the int slot
 * I$0 and the five L$ slots carry locals across suspension points, label records the resume point
 * and result the resumed value.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of ReactionRepository.syncTimelineArchive.
public final class ArchiveSyncState extends ContinuationImpl {
   public Object result;
   public int label;
   public int I$0;
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public Object L$3;
   public Object L$4;
   public final ReactionRepository this$0;

   public ArchiveSyncState(ReactionRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit flags a resume, so the re-entered syncTimelineArchive picks up its state from
      // this object.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.syncTimelineArchive(null, null, this);
   }
}
