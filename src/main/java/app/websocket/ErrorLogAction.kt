/*
 * RxJava error callback that passes each received throwable to the cache's error handler.
 */
package app.websocket

import io.reactivex.functions.Consumer

internal class ErrorLogAction(private val cache: CapabilityCache, private val kind: Int) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.let(cache.errorHandler::handle)
    }
}
