/*
 * Suspends until the loader's first deferred completes, then returns its completed value.
 */
package app.websocket

internal class AwaitDeferredLambda(
    private val owner: BaseMessageLoader
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val completableDeferred = owner.firstDeferred()
        return completableDeferred.await()
    }
}
