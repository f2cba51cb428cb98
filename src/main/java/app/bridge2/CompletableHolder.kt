/*
 * Groups the start, primary and secondary futures and the completed and closed flags for one
 * capture request and its executor.
 */
package app.bridge2

import checks.Checks
import concurrent.AdapterFuture
import concurrent.ResultCompleter
import futures.FutureHandle
import kotlin.jvm.internal.v_2

class CompletableHolder(val parent: CaptureRequest, val executor: CaptureExecutor) {
    var startFuture: ResultCompleter? = null
    var primaryFuture: ResultCompleter? = null
    var secondaryFuture: FutureHandle? = null
    var completed: Boolean = false
    var closed: Boolean = false
    val doneFuture: AdapterFuture = v_2.m(CompletableHolderFuture(this, 0))
    val secondary: AdapterFuture = v_2.m(CompletableHolderFuture(this, 1))

    fun complete() {
        // Throws if the secondary future is already done, so a repeated complete() fails before
        // primaryFuture is set again; an unset primaryFuture throws NullPointerException.
        Checks.checkState("The callback can only complete once.", !secondary.delegate.isDone())
        primaryFuture!!.set(null)
    }
}
