/*
 * An Observer that passes every emitted value, null included, unchanged to the wrapped function.
 */
package app.dispatch

import androidx.lifecycle.Observer

/**
 * Hands each value a LiveData emits to the given function; the id tells the wrapped functions
 * apart.
 */
class ClickListenerWrapper(val id: Int, private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
