/*
 * One wrapper serves RxJava as both Consumer and Predicate. As a Predicate, block must return a
 * Boolean, or the cast in test throws.
 */
package app.channel2

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

/** Hands an Rx value to [block], as a consumer or as a filter; [site] names the call site. */
class ChannelCallbackWrapper<T : Any>(private val block: (T) -> Any?, val site: Int) : Consumer<T>, Predicate<T> {
    override fun accept(value: T) {
        block(value)
    }

    override fun test(value: T): Boolean = block(value) as Boolean
}
