/*
 * Adapts a Kotlin lambda into an Rx Consumer; the lambda's return value is discarded.
 */
package app.wrappers

import io.reactivex.functions.Consumer

/** An Rx consumer that hands each value to [block]; [site] names the call site. */
class ConsumerWrapper(val site: Int, private val block: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        block(value)
    }
}
