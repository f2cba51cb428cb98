package app.wiring

import kotlinx.coroutines.flow.Flow
import java.util.concurrent.CancellationException

// Handles a back gesture: prepares the top two back stack entries, collects the gesture
// events and pops the top entry once they complete. A cancelled gesture only clears
// the visibility flag.
class BackStackCollector(
    val navigator: BackStackNavigator,
    val backStackState: L0.X_2<List<m4.e_2>>,
    val progress: L0.c0,
    val visibleFlag: L0.X_2<Boolean>,
) {
    /**
     * Returns only after the gesture flow completes or is cancelled; the pop happens only on
     * completion.
     */
    suspend fun collectBackStack(backStackFlow: Flow<Any?>) {
        val initial = backStackState.value
        var bound: m4.e_2? = null
        // With one entry or none there is nothing to go back to, so nothing is prepared and bound
        // stays null.
        if (initial.size > 1) {
            progress.l(0f)
            bound = backStackState.value.lastOrNull()
            navigator.prepareEntry(bound!!)
            val prior = backStackState.value
            // The entry below the top is prepared too, so both are ready while the gesture is in
            // progress.
            navigator.prepareEntry(prior[backStackState.value.size - 2])
        }
        try {
            backStackFlow.collect(J0.g_2(3, backStackState, visibleFlag, progress))
            try {
                val current = backStackState.value
                // The size is checked again because the flow may have changed the back stack; when
                // still above one, bound was set before collecting, so the !! holds.
                if (current.size > 1) {
                    visibleFlag.value = false
                    navigator.popBackStack(bound!!, false)
                }
            } catch (error: CancellationException) {
                // On cancellation the stack is left unpopped and only the visibility flag is
                // reset.
                if (backStackState.value.size > 1) {
                    visibleFlag.value = false
                }
            }
        } catch (error: CancellationException) {
            if (backStackState.value.size > 1) {
                visibleFlag.value = false
            }
        }
    }
}
