/*
 * Keeps the state of CommentsInteractor.syncCommentPages across suspensions: a page map and its
 * iterator, a list, seven int slots and two boolean flags, so the sync can resume at the same
 * point.
 */
package app.feed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.comments.CommentsInteractor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
   public Object first;
   public Map pageMap;
   public Object second;
   public Iterator iterator;
   public Object third;
   public Object fourth;
   public List list;
   public int firstInt;
   public int secondInt;
   public Object fifth;
   public Object sixth;
   public int thirdInt;
   public int fourthInt;
   public int fifthInt;
   public int sixthInt;
   public int seventhInt;
   public boolean firstFlag;
   public boolean secondFlag;
   public Object suspendResult;
   public int label;
   public final CommentsInteractor collector;

   public SyncContinuation(CommentsInteractor collector, ContinuationImpl completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // The top bit of label tells syncCommentPages that this is a resumed frame rather than a new
      // call.
      this.label |= Integer.MIN_VALUE;
      return this.collector.syncCommentPages(null, 0, 0, false, false, this);
   }
}
