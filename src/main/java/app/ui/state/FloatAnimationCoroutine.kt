/*
 * Suspends until the anchored draggable state settles, handing targetValue to settle, whose
 * parameter is a velocity.
 */
package app.ui.state

import kotlinx.coroutines.CoroutineScope

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
class FloatAnimationCoroutine(
    val animatable: androidx.compose.foundation.gestures.AnchoredDraggableState<*>,
    val targetValue: Float,
) {
    suspend fun run(scope: CoroutineScope) {
        animatable.settle(targetValue)
    }
}
