package app.coroutines2

/**
 * A statement that runs once per index. Written for the build from its resume frame (`IndexContinuation`),
 * which keeps the statement and the index array it runs for; nothing in the build starts it yet.
 */
class IndexedStatement(private val step: suspend (Int) -> Any?) {

    /** Runs the statement for each of [indices], in order; the answer is what each run gave. */
    suspend fun execute(indices: IntArray?): List<Any?> = (indices ?: IntArray(0)).map { step(it) }
}
