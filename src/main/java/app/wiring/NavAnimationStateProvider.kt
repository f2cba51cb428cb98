/*
 * Computes the ContentTransform for a NavHost change from an AnimatedContentTransitionScope over
 * back-stack entries. A map from entry id to a float z-index persists across calls. The target
 * entry gets the initial entry's value plus one when moving forward, or minus one when the
 * navigator's isPop or popInProgress is set. Enter, exit and size transforms come from the three
 * supplied lambdas, each called with the scope. If the initial entry is not among the visible
 * entries, the map is left untouched.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.wiring

import androidx.collection.MutableObjectFloatMap
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator

/**
 * Baut die ContentTransform eines NavHost-Wechsels und fuehrt dabei die
 * Z-Indizes der Eintraege nach ihrer id.
 */
class NavAnimationStateProvider(
    @JvmField val offsetStore: MutableObjectFloatMap<String>,
    @JvmField val stateHolder: ComposeNavigator,
    @JvmField val enterAnimation: (Any?) -> Any?,
    @JvmField val exitAnimation: (Any?) -> Any?,
    @JvmField val scaleProvider: (Any?) -> Any?,
    @JvmField val visibleKeys: State<List<NavBackStackEntry>>,
    @JvmField val popInProgress: MutableState<Boolean>
) : (Any?) -> Any? {

    override fun invoke(param: Any?): Any? {
        val scope = param as AnimatedContentTransitionScope<NavBackStackEntry>
        if (this.visibleKeys.value.contains(scope.initialState)) {
            val key = scope.initialState.id
            // An entry seen for the first time is stored and starts at z-index 0.
            var destStart = offsetStore.getOrPut(key) { 0.0f }
            if (scope.targetState.id != scope.initialState.id) {
                // Either flag alone is enough to treat the change as going back.
                val isInitialPop = stateHolder.isPop.value || popInProgress.value

                // Beim Vorwaertsnavigieren liegt das Ziel oben, beim Zurueck darunter.
                val delta = if (!isInitialPop) 1.0f else -1.0f
                // Example: an initial entry at 2 gives its target 3 when moving forward and 1 on a
                // pop; values can drop below 0.
                destStart += delta
            }

            // Written even when the id is unchanged, so the entry returned to on a pop has its
            // older stored value replaced.
            offsetStore[scope.targetState.id] = destStart

            // destStart is passed as the target content's z-index, so a pushed screen is drawn
            // above the one it covers.
            return ContentTransform(
                enterAnimation(scope) as EnterTransition,
                exitAnimation(scope) as ExitTransition,
                destStart,
                scaleProvider(scope) as SizeTransform
            )
        }
        // Der Ausgangszustand ist nicht mehr sichtbar: ohne Animation wechseln.
        return EnterTransition.None togetherWith ExitTransition.None
    }
}
