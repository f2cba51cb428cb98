/*
 * Keeps the state of BlogRepository.syncWidgetTranslations between suspensions, including a page
 * map, an outer iterator, a nested iterator and the current widget id, plus several object, int
 * and boolean slots, so iteration can resume at the same entry.
 */
package app.feed;

import java.util.Iterator;
import java.util.Map;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubmitContinuation extends ContinuationImpl {
   public Object first;
   public Map pageMap;
   public Object second;
   public Iterator iterator;
   public Object third;
   public Object fourth;
   public Object fifth;
   public Object sixth;
   public Iterator nestedIterator;
   public String widgetId;
   public Object seventh;
   public Object eighth;
   public Object ninth;
   public Object tenth;
   public boolean flag;
   public int firstInt;
   public int secondInt;
   public int thirdInt;
   public Object suspendResult;
   public int label;
   public final BlogRepository repository;

   public SubmitContinuation(BlogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // Sets the top bit of label before re-entering syncWidgetTranslations with this frame and
      // its saved iterators.
      this.label |= Integer.MIN_VALUE;
      return this.repository.syncWidgetTranslations(null, null, false, this);
   }
}
