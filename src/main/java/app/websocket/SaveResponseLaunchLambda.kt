/*
 * Launch body that does nothing unless the loader says results should be saved. Otherwise it
 * passes a first-deferred awaiter and the save actor channel to the loader's sendResult.
 */
package app.websocket

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

internal class SaveResponseLaunchLambda(
    private val owner: BaseMessageLoader,
    private val saveResponseActorRef: Ref.ObjectRef<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (!owner.shouldSave()) {
            return
        }
        val lambda = AwaitDeferredLambda(owner)
        // The actor is read from the shared ref only when this block runs. If it is still null,
        // this throws the same exception an unset lateinit property would.
        val channel = saveResponseActorRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property saveResponseActor has not been initialized")
        BaseMessageLoader.sendResult(owner, lambda, channel as SendChannel<Any>)
    }

}
