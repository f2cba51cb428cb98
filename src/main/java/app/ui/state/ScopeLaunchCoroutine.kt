/*
 * As a suspend function of a scope and a velocity, starts a new coroutine in that scope that
 * settles the anchored draggable state with the velocity, then returns without waiting for it.
 */
package app.ui.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
class ScopeLaunchCoroutine(
    val animatable: androidx.compose.foundation.gestures.AnchoredDraggableState<*>,
) : suspend (CoroutineScope, Float) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, velocity: Float) {
        scope.launch {
            FloatAnimationCoroutine(animatable, velocity).run(this)
        }
    }
}
