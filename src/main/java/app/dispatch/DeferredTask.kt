/*
 * A Callable that chooses its work by kind when called.
 */
package app.dispatch

import groups.CreateGroupViewModel
import java.util.concurrent.Callable

/** Work run when a request starts; kind 4 marks the group-create request as running. */
class DeferredTask(private val target: Any?, private val kind: Int) : Callable<Any> {
    /**
     * Kind 4 casts the target to CreateGroupViewModel and calls onRequestStarted; any other kind
     * throws IllegalArgumentException.
     */
    override fun call(): Any = when (kind) {
        4 -> (target as CreateGroupViewModel).onRequestStarted()
        else -> throw IllegalArgumentException("DeferredTask kind $kind")
    }
}
