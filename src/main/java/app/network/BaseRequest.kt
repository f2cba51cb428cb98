/*
 * Every server call goes through execute, which hands it to retry with the defaults. retry in turn
 * calls retryWithBackoff with a result check that never asks for another try.
 */
package app.network

import java.io.IOException
import kotlinx.coroutines.delay

/**
 * Runs server calls, retrying those that fail on the network with an exponential backoff.
 */
object BaseRequest {

    /** Runs the call once more after each network failure, up to three attempts. */
    suspend operator fun <T> invoke(block: suspend () -> T): T = execute(block)

    suspend fun <T> execute(block: suspend () -> T): T = retry(block = block)

    /**
     * Tries the call up to times times, waiting initialDelay and then factor times longer (at most
     * maxDelay) between attempts; only failures that shouldRetry accepts are tried again.
     */
    @JvmStatic
    suspend fun <T> retry(
        times: Int = 3,
        initialDelay: Long = 100L,
        maxDelay: Long = 1000L,
        factor: Double = 2.0,
        shouldRetry: (Throwable) -> Boolean = { it is IOException },
        block: suspend () -> T,
    ): T = retryWithBackoff(times, initialDelay, maxDelay, factor, shouldRetry, { false }, block)

    /**
     * Like retry, and also tries again while retryOnResult says the result is not final yet; the
     * last attempt's result or failure is returned.
     */
    @JvmStatic
    suspend fun <T> retryWithBackoff(
        times: Int,
        initialDelay: Long,
        maxDelay: Long,
        factor: Double,
        shouldRetry: (Throwable) -> Boolean,
        retryOnResult: (T) -> Boolean,
        block: suspend () -> T,
    ): T {
        // With the defaults: attempt 1 fails and waits 100 ms, attempt 2 fails and waits 200 ms,
        // and attempt 3 runs below, where its failure is thrown.
        var currentDelay = initialDelay
        repeat(times - 1) {
            try {
                val result = block()
                if (!retryOnResult(result)) return result
            } catch (e: Exception) {
                // Cancellation is rethrown at once so a cancelled caller stops. Only Exceptions
                // are caught; other Throwables escape immediately.
                if (e is kotlinx.coroutines.CancellationException || !shouldRetry(e)) throw e
            }
            delay(currentDelay)
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        // The last attempt sits outside the catch, so its failure reaches the caller. With times
        // of 1 or less, this is the only attempt.
        return block()
    }
}
