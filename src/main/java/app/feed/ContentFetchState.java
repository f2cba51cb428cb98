/*
 * Keeps the frame of AppRepository.resolveFallbackLanguage while it is suspended; the boolean,
 * String, List and three other L$ slots carry its locals between suspension points, with label
 * marking where to resume.
 */
package app.feed;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of AppRepository.resolveFallbackLanguage.
public final class ContentFetchState extends ContinuationImpl {
   public Object result;
   public int label;
   public boolean Z$0;
   public String L$0;
   public List L$1;
   public Object L$2;
   public Object L$3;
   public Object L$4;
   public final AppRepository this$0;

   public ContentFetchState(AppRepository $receiver, ContinuationImpl completion) {
      super(completion);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit flags this call as a resume; resolveFallbackLanguage then reads its state
      // from this object rather than from the null arguments.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.resolveFallbackLanguage(null, null, null, null, false, this);
   }
}
