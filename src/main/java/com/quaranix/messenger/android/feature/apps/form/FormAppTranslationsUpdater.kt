/*
 * Rebuilds the form's translated strings in the view model's translations state, filling each text
 * from a formatted string resource while three fields keep what they already hold. The whole new
 * state is stored in one compare-and-set step.
 */
package com.quaranix.messenger.android.feature.apps.form

class FormAppTranslationsUpdater(private val viewModel: FormAppViewModel) {

    fun updateTranslations() {
        // The copy is built from the value read in this pass, and compareAndSet stores it only if
        // nothing replaced that value meanwhile; otherwise the loop reads again, so a concurrent
        // change to the three kept fields is not overwritten.
        do {
            val currentState = viewModel.mutableTranslations.value
        } while (!viewModel.mutableTranslations.compareAndSet(
                currentState,
                currentState.copy(
                    viewModel.formatStringRes(2131952782),
                    viewModel.formatStringRes(2131952781),
                    viewModel.formatStringRes(2131952600),
                    viewModel.formatStringRes(2131952064),
                    viewModel.formatStringRes(2131952061),
                    viewModel.formatStringRes(2131952062),
                    viewModel.formatStringRes(2131952060),
                    viewModel.formatStringRes(2131952852),
                    viewModel.formatStringRes(2131952059),
                    viewModel.formatStringRes(2131952114),
                    viewModel.formatStringRes(2131952116),
                    viewModel.formatStringRes(2131952351),
                    // these three fields keep their current values
                    currentState.component13(),
                    currentState.component14(),
                    currentState.component15(),
                    viewModel.formatStringRes(2131952063),
                    viewModel.formatStringRes(2131952854),
                    viewModel.formatStringRes(2131952853),
                    viewModel.formatStringRes(2131952415),
                    viewModel.formatStringRes(2131952115)
                )
            )
        )
    }

}
