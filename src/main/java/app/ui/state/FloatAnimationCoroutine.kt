package app.ui.state

import kotlinx.coroutines.CoroutineScope

class FloatAnimationCoroutine(
    val animatable: k5.s_2,
    val targetValue: Float,
) {
    suspend fun run(scope: CoroutineScope) {
        // The scope is not used; the work runs in the caller's coroutine.
        animatable.z(targetValue)
    }
}
