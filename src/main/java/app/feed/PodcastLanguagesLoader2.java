/*
 * Suspend lambda that takes an ApiResponse, unwraps its body as a list of podcast languages,
 * stores that list on the captured BlogItemDetailResponse and returns the unwrapped body,
 * finishing without any suspension point.
 */
package app.feed;

import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse;

import java.util.List;

import app.bodies.ResponseUnwrapper;
import app.network.ApiResponse;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PodcastLanguagesLoader2 extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object value;
   public final BlogItemDetailResponse regularCoroutine;

   public PodcastLanguagesLoader2(BlogItemDetailResponse regularCoroutine, Continuation completion) {
      super(2, completion);
      this.regularCoroutine = regularCoroutine;
   }

   /**
    * Builds a fresh copy bound to the new completion and argument, so each invocation has its own
    * value.
    */
   @Override
   public final Continuation create(Object value, Continuation completion) {
      PodcastLanguagesLoader2 loader = new PodcastLanguagesLoader2(this.regularCoroutine, completion);
      loader.value = value;
      return loader;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      // Casts the argument to ApiResponse and runs the new copy immediately, starting it with
      // Unit.
      return ((PodcastLanguagesLoader2)this.create((ApiResponse)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ApiResponse response = (ApiResponse)this.value;
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // Rethrows a failure delivered as the result before any work is done.
      ResultKt.throwOnFailure(result);
      List languages = (List)ResponseUnwrapper.unwrap(response);
      this.regularCoroutine.setPodcastLanguages(languages);
      // Returns the result of a second unwrap call rather than the languages variable.
      return ResponseUnwrapper.unwrap(response);
   }
}
