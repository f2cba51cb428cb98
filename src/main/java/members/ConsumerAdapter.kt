/*
 * Lets RxJava run one Kotlin function as a Consumer or as a Function; both paths call the same
 * block with the emitted value.
 */
package members

import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Hands a Kotlin function to RxJava, as a Consumer (its result dropped) or as the Function that
 * gives the Single to run; [id] tells the call sites apart.
 */
class ConsumerAdapter(private val block: (Any?) -> Any?, val id: Int) :
    Consumer<Any?>, Function<Any?, SingleSource<Any?>> {

    override fun accept(t: Any?) {
        block(t)
    }

    /**
     * The block must return a SingleSource here, or the cast throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): SingleSource<Any?> = block(t) as SingleSource<Any?>
}
