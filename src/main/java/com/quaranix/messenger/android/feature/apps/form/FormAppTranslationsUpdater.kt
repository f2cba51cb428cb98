package com.quaranix.messenger.android.feature.apps.form

class FormAppTranslationsUpdater(private val viewModel: FormAppViewModel) {

    fun updateTranslations() {
        // Retries until no other writer replaced the state between reading it and swapping in the
        // copy, so a concurrent update is never overwritten by a stale copy.
        do {
            // Each retry rereads the state so the three preserved components come from the value
            // actually being replaced.
            val currentState = viewModel.mutableTranslations.value
        } while (!viewModel.mutableTranslations.compareAndSet(
                currentState,
                currentState.copy(
                    viewModel.getString(2131952782),
                    viewModel.getString(2131952781),
                    viewModel.getString(2131952600),
                    viewModel.getString(2131952064),
                    viewModel.getString(2131952061),
                    viewModel.getString(2131952062),
                    viewModel.getString(2131952060),
                    viewModel.getString(2131952852),
                    viewModel.getString(2131952059),
                    viewModel.getString(2131952114),
                    viewModel.getString(2131952116),
                    viewModel.getString(2131952351),
                    // these three fields keep their current values
                    currentState.component13(),
                    currentState.component14(),
                    currentState.component15(),
                    viewModel.getString(2131952063),
                    viewModel.getString(2131952854),
                    viewModel.getString(2131952853),
                    viewModel.getString(2131952415),
                    viewModel.getString(2131952115)
                )
            )
        )
    }

}
