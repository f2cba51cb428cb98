/*
 * Collects the flow viewModel.a into a B4.d_2 built from state and 5, suspending while collection
 * runs.
 */
package app.ui.state

import kotlinx.coroutines.CoroutineScope

class FlowCollectCoroutine(
    val viewModel: v0.j_2,
    val state: W0.r_2,
) {
    suspend fun run(scope: CoroutineScope) {
        viewModel.a.collect(B4.d_2(state, 5))
    }
}
