package app.ui.state

import kotlinx.coroutines.CoroutineScope

class AnimateThenInvokeCoroutine(
    val state: r0.c_2,
    val animate: Boolean,
    val animationSpec: r0.E0_2,
    val onEnd: () -> Unit,
) {
    suspend fun run(scope: CoroutineScope) {
        val value = if (animate) 1f else 0f
        // Suspends until the animation to 1 or 0 finishes, so onEnd runs only after it.
        r0.c_2.c(state, value, animationSpec)
        onEnd()
    }
}
