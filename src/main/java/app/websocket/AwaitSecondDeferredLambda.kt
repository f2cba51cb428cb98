/*
 * Suspends until the loader's second deferred completes, then returns its completed value,
 * ignoring the first.
 */
package app.websocket

internal class AwaitSecondDeferredLambda(
    private val owner: BaseMessageLoader
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val completableDeferred = owner.secondDeferred()
        return completableDeferred.await()
    }
}
