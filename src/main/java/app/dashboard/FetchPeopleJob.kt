package app.dashboard

import kotlinx.coroutines.flow.update

class FetchPeopleJob(private val viewModel: AuthViewModel) {
    suspend operator fun invoke() {
        val peopleItems = viewModel.communityRepository.list()
        // Clears loading only after the list call returns; if it throws, loading stays set.
        viewModel.loadingLiveData.value = false
        viewModel.mutableTimeOffState.update { SectionLoadState(peopleItems, false) }
    }
}
