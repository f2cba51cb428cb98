/*
 * Picks, for one side of a NavHost change, between two caller-supplied transition lambdas and
 * returns what the chosen one yields for the scope. The navigator's isPop state or the
 * isExitPending state selects popTransition; only when both are false is transition used. Mode
 * decides whose destination is walked, the outgoing entry's or the incoming one's. It also decides
 * whether the result is cast to ExitTransition or EnterTransition.
 */
package app.wiring

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.ComposeNavGraphNavigator
import androidx.navigation.compose.ComposeNavigator

/**
 * NavTransitionSelector - Waehlt fuer einen NavHost-Wechsel die Exit- (mode 0)
 * oder die Enter-Transition (sonst). Laeuft ein Pop oder eine Zurueck-Geste,
 * wird die Pop-Variante verwendet.
 */
class NavTransitionSelector(
    @JvmField val stateHolder: ComposeNavigator,
    @JvmField val popTransition: (Any?) -> Any?,
    @JvmField val transition: (Any?) -> Any?,
    @JvmField val isExitPending: MutableState<Boolean>,
    @JvmField val mode: Int
) : (Any?) -> Any? {

    override fun invoke(param: Any?): Any? {
        val scope = param as AnimatedContentTransitionScope<NavBackStackEntry>
        when (this.mode) {
            0 -> {
                // Requires the outgoing entry's destination to be a ComposeNavigator.Destination;
                // any other destination kind fails this cast with a ClassCastException.
                val destination = scope.initialState.destination as ComposeNavigator.Destination
                val exitTransition: ExitTransition
                // Both flags must be false for the forward transition; isPop false with
                // isExitPending true still takes the pop branch.
                if (!stateHolder.isPop.value && !isExitPending.value) {
                    // Kein Ziel der Hierarchie liefert eine eigene Transition.
                    for (current in destination.hierarchy) {
                        when (current) {
                            is ComposeNavigator.Destination -> Unit
                            is ComposeNavGraphNavigator.ComposeNavGraph -> Unit
                        }
                    }
                    // With mode 0 the lambda passed as transition must yield an ExitTransition, or
                    // this cast throws.
                    exitTransition = transition(scope) as ExitTransition
                } else {
                    for (current in destination.hierarchy) {
                        when (current) {
                            is ComposeNavigator.Destination -> Unit
                            is ComposeNavGraphNavigator.ComposeNavGraph -> Unit
                        }
                    }
                    // popTransition likewise must yield an ExitTransition when mode is 0.
                    exitTransition = popTransition(scope) as ExitTransition
                }
                return exitTransition
            }
            else -> {
                // Any non-zero mode lands here and reads the incoming entry's destination, with
                // the same cast requirement as the exit side.
                val destination = scope.targetState.destination as ComposeNavigator.Destination
                val enterTransition: EnterTransition
                if (!stateHolder.isPop.value && !isExitPending.value) {
                    for (current in destination.hierarchy) {
                        when (current) {
                            is ComposeNavigator.Destination -> Unit
                            is ComposeNavGraphNavigator.ComposeNavGraph -> Unit
                        }
                    }
                    // In this mode transition must yield an EnterTransition.
                    enterTransition = transition(scope) as EnterTransition
                } else {
                    for (current in destination.hierarchy) {
                        when (current) {
                            is ComposeNavigator.Destination -> Unit
                            is ComposeNavGraphNavigator.ComposeNavGraph -> Unit
                        }
                    }
                    // The pop variant is also used when isExitPending is true while the navigator
                    // records no pop.
                    enterTransition = popTransition(scope) as EnterTransition
                }
                return enterTransition
            }
        }
    }
}
