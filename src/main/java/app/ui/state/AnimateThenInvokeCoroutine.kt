/*
 * Animates state to 1f when animate is true and to 0f otherwise, and calls onEnd only after
 * animateTo returns; a cancelled animation throws and skips onEnd.
 */
package app.ui.state

import kotlinx.coroutines.CoroutineScope

class AnimateThenInvokeCoroutine(
    val state: androidx.compose.animation.core.Animatable<Float, *>,
    val animate: Boolean,
    val animationSpec: androidx.compose.animation.core.AnimationSpec<Float>,
    val onEnd: () -> Unit,
) {
    suspend fun run(scope: CoroutineScope) {
        val value = if (animate) 1f else 0f
        state.animateTo(value, animationSpec)
        onEnd()
    }
}
