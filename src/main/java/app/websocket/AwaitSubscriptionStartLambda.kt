/*
 * Suspending block that ignores the scope it is given and returns once the owner's start signal
 * has been awaited.
 */
package app.websocket

import kotlinx.coroutines.CoroutineScope

internal class AwaitSubscriptionStartLambda(
    private val owner: ChannelNestedUser
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        owner.startSignal.await()
    }
}
