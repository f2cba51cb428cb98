/*
 * Turns a Kotlin function into a LiveData Observer whose equality and hash follow the wrapped
 * function, so two wrappers of the same function are equal. Every mode value behaves the same in
 * all three methods.
 */
package app.likes

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverWrapper<T>(private val mode: Int, private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        return when (this.mode) {
            0 -> this.function.invoke(value)

            else -> this.function.invoke(value)
        }
    }

    override fun equals(other: Any?): Boolean {
        return when (this.mode) {
            // Matches any Observer that is also a FunctionAdapter with an equal delegate, not only
            // other ObserverWrappers.
            0 -> other is Observer<*> && other is FunctionAdapter &&this.getFunctionDelegate() == other.getFunctionDelegate()
            else -> other is Observer<*> && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
        }
    }

    override fun hashCode(): Int {
        return when (this.mode) {
            0 -> this.getFunctionDelegate().hashCode()
            else -> this.getFunctionDelegate().hashCode()
        }
    }
}
