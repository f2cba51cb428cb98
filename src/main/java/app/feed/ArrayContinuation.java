/*
 * Keeps the state of ReactionRepository.loadItems across suspensions, including the item list
 * built so far, and re-enters loadItems with this object when the awaited value arrives.
 */
package app.feed;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ArrayContinuation extends ContinuationImpl {
   public Object first;
   public Object suspendResult;
   public int label;
   public Object second;
   public ArrayList items;
   public final ReactionRepository repository;

   public ArrayContinuation(ReactionRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.suspendResult = result;
      // Sets the top bit of label so loadItems can tell this resumption from a fresh call.
      this.label |= Integer.MIN_VALUE;
      return this.repository.loadItems(null, this);
   }
}
