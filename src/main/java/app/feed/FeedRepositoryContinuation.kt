/*
 * Holds the suspended state of FeedRepository.loadFeed and, when resumed, calls it again with this
 * object as its continuation.
 */
package app.feed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FeedRepositoryContinuation(
    private val owner: FeedRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var resultValue: Any? = null
    var label: Int = 0
    var arg0: Any? = null
    var arg1: kotlin.jvm.internal.P_2? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        resultValue = result
        // Sets the sign bit and keeps the low bits, e.g. label 1 becomes 0x80000001, before
        // re-entering loadFeed.
        label = label or Int.MIN_VALUE
        return owner.loadFeed(null, this)
    }
}
