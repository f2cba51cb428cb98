/*
 * A lambda with two behaviours, chosen by type. Type 0 maps an item key to its index by a linear
 * scan of the state's ItemKeyProvider, giving -1 when no key matches. Any other type checks an
 * index and launches scrollToIndexCoroutine in the state's coroutine scope, returning true at
 * once, before the scroll finishes.
 */
package app.scroll

import checks.ArgumentChecks
import com.google.android.gms.internal.measurement.c2_2
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import lazylist.ItemKeyProvider

class ScrollIndexLambda (val state: ScrollState, val type: Int): Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (type) {
            0 -> {
                val it = p1
                val provider = state.itemCountProvider.invoke() as ItemKeyProvider
                val itemCount = provider.itemCount()
                // Keys are compared with ==, so the first equal key wins.
                for (i in 0 until itemCount) {
                    if (provider.keyAt(i) == it) {
                        return i
                    }
                }
                return -1
            }
            else -> {
                val it = p1 as Number
                val index = it.toInt()
                val provider = state.itemCountProvider.invoke() as ItemKeyProvider
                // Valid indices are [0, itemCount): with 10 items, 10 is out of bounds.
                if (index < 0 || index >= provider.itemCount()) {
                    ArgumentChecks.reject(
                        c2_2.j(index, "Can't scroll to index ", ", it is out of bounds [0, ")
                            .append(provider.itemCount()).append(')').toString()
                    )
                }
                state.coroutineScope().launch {
                    scrollToIndexCoroutine(state,index)
                }
                return true
            }
        }

    }
}
