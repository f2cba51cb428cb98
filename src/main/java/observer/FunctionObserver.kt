/*
 * Adapts a Kotlin function to a LiveData Observer; the function's result is dropped.
 */
package observer

import androidx.lifecycle.Observer

/** An Observer that hands each value to [function]; [kind] tells the call sites apart. */
class FunctionObserver(val kind: Int, private val function: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
