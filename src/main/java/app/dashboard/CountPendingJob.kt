package app.dashboard

import kotlinx.coroutines.flow.update

class CountPendingJob(private val viewModel: AuthViewModel) {
    suspend operator fun invoke() {
        val countItems = viewModel.pendingRepository.countPending()
        val size = countItems.size
        // Clears loading before publishing the list and labels.
        viewModel.loadingLiveData.value = false
        viewModel.mutableSectionState.update { SectionLoadState(countItems, false) }
        // Reuses the same plural resources as the invitations header, with the pending count.
        viewModel.headerState.update {
            it.copy(
                pendingLabel = viewModel.getString(size, resId = 2131820549, quantity = size),
                pendingCountLabel = viewModel.getString(size, resId = 2131820550, quantity = size),
            )
        }
    }
}
