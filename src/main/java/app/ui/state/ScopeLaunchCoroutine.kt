package app.ui.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScopeLaunchCoroutine(
    val animatable: k5.s_2,
) : suspend (CoroutineScope, Float) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, velocity: Float) {
        // Launches and returns at once, so the caller does not wait for the animation to finish.
        scope.launch {
            FloatAnimationCoroutine(animatable, velocity).run(this)
        }
    }
}
