/*
 * Suspending lookup by string key that applies a Function1 transform, with the caller's
 * continuation passed as the last argument.
 */
package app.coroutines2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public interface SuspendAccessor {

    Object load(String key, Function1 transform, ContinuationImpl continuation);
}
