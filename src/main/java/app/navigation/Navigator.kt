/*
 * Base navigator that moves entries onto and off an attached state. navigate maps each entry
 * through NavigateEntry and pushes the non-null results. popBackStack walks down from the top
 * until it reaches the target or canPop refuses, then pops the last entry reached. _state must be
 * set first, or getState throws IllegalStateException.
 */
package app.navigation

import app.routing.NavigateEntry

abstract class Navigator {
    var _state: AppDatabase? = null
    open var isAttached = false

    abstract fun createDestination(): NavDestination

    fun getState(): AppDatabase =
        checkNotNull(_state) {
            "You cannot access the Navigator's state until the Navigator is attached"
        }

    open fun checkDestination(destination: NavDestination): NavDestination = destination

    open fun navigate(
        entries: List<NavBackStackEntry>,
        options: NavOptions?,
    ) {
        entries
            .asSequence()
            .map(NavigateEntry(this, options))
            .filterNotNull()
            .forEach { getState().push(it) }
    }

    open fun popBackStack(
        popUpTo: NavBackStackEntry,
        savedState: Boolean,
    ) {
        val backStack = getState().backStack.value
        check(backStack.contains(popUpTo)) {
            "popBackStack was called with $popUpTo which does not exist in back " +
                "stack $backStack"
        }
        // Starting the iterator at size makes previous() return the top entry first.
        val backStackIterator = backStack.listIterator(backStack.size)
        var lastPoppedEntry: NavBackStackEntry? = null
        // canPop is asked before every step. Example: stack [A, B, C] with target B gives C, then
        // B, breaks, and pops B.
        while (canPop()) {
            lastPoppedEntry = backStackIterator.previous()
            if (lastPoppedEntry == popUpTo) {
                break
            }
        }
        // Null only when canPop refused on the first check; then nothing is popped.
        if (lastPoppedEntry != null) {
            getState().pop(lastPoppedEntry, savedState)
        }
    }

    open fun canPop(): Boolean = true
}
