/*
 * Adapts a Kotlin lambda to RxJava's Function. A null result from block throws
 * NullPointerException at the !! operator.
 */
package app.rx

import io.reactivex.functions.Function

/** An Rx mapping function that runs [block]; [site] names the call site. */
class ConsumerFunction(private val block: (Any?) -> Any?, val site: Int) : Function<Any, Any> {
    override fun apply(value: Any): Any = block(value)!!
}
