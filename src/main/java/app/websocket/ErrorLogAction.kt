package app.websocket

/**
 * Reports each throwable through the cache's error handler. It is used as an Rx doOnError
 * callback.
 */
internal class ErrorLogAction(private val cache: CapabilityCache, private val kind: Int) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.let(cache.errorHandler::report)
    }
}
