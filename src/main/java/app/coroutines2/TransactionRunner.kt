/*
 * Loads string keys one at a time through a SuspendAccessor and keeps one replaceable state value.
 * resolve loads chosen keys by index; run and split load a range and count the keys that gave a
 * value; applyState swaps the state. Every load passes the caller's continuation straight to the
 * accessor.
 */
package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs keyed steps through [accessor], one key after another. Written for the build from the resume frames
 * that call it (`RunContinuation`, `SplitContinuation`, `ResolveContinuation`, `StateContinuation`), which name
 * each member, its arguments and the locals it keeps; nothing in the build starts them yet.
 */
class TransactionRunner(val accessor: SuspendAccessor) {

    /** The state that [applyState] last applied. */
    var state: Any? = null

    /** Loads the keys at [indices] of [keys] and then calls [callback]; the answer is what each key loaded. */
    suspend fun resolve(indices: IntArray?, callback: Function0<*>?, keys: Array<String>?): List<Any?> {
        // Loads run in index order, one after another. A null indices loads nothing. An index
        // outside keys, or any index when keys is null, throws.
        val loaded = (indices ?: IntArray(0)).map { load(keys.orEmpty()[it]) }
        // The callback runs only after every load has finished, and not at all if a load throws.
        callback?.invoke()
        return loaded
    }

    private suspend fun load(key: String): Any? =
        suspendCoroutineUninterceptedOrReturn { continuation -> accessor.load(key, null, frame(continuation)) }

    /** The caller's resume frame, which SuspendAccessor takes as its last argument, as suspend functions do. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> frame(continuation: Continuation<*>): T = continuation as T

    companion object {
        /** Loads [keys] from [start] on through [runner]'s accessor; the answer is how many gave a value. */
        @JvmStatic
        suspend fun run(runner: TransactionRunner, keys: Array<String>?, start: Int): Int {
            // A null keys gives limit 0, so the loop never reaches keys!!. A start at or past the
            // end also gives 0. For example, keys [a, b, c] with start 1, where b loads null,
            // gives 1.
            val limit = keys.orEmpty().size
            var count = 0
            for (index in start until limit) {
                if (runner.load(keys!![index]) != null) count++
            }
            return count
        }

        /** Splits [input] at its commas and runs the parts from [start] on, as [run] does. */
        @JvmStatic
        suspend fun split(runner: TransactionRunner, input: String?, start: Int): Int =
            run(runner, input.orEmpty().split(',').filter { it.isNotEmpty() }.toTypedArray(), start)

        /** Makes [state] [runner]'s state; the answer is the state it replaced. */
        @JvmStatic
        suspend fun applyState(runner: TransactionRunner, state: Any?): Any? {
            val previous = runner.state
            runner.state = state
            return previous
        }
    }
}
