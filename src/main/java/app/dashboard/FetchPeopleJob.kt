package app.dashboard

import kotlinx.coroutines.flow.update

class FetchPeopleJob(private val viewModel: DashboardViewModel) {
    suspend operator fun invoke() {
        val peopleItems = viewModel.communityRepository.coyoApi
            .getCommunities(0, 20, "membershipStatus=APPROVED").body()?.content.orEmpty()
        // Clears loading only after the list call returns; if it throws, loading stays set.
        viewModel.loadingLiveData.postValue(false)
        viewModel.myCommunitiesState.update { SectionUiState(peopleItems, false) }
    }
}
