package app.dashboard

import java.io.IOException
import kotlinx.coroutines.flow.update

class FetchPeopleJob(private val viewModel: DashboardViewModel) {
    suspend operator fun invoke() {
        val peopleItems = try {
            viewModel.communityRepository.coyoApi
                .getCommunities(0, 20, "membershipStatus=APPROVED").body()?.content.orEmpty()
        } catch (e: IOException) {
            emptyList()
        }
        // Clears loading only after the list call returns; a network failure gives an empty list.
        viewModel.loadingLiveData.postValue(false)
        viewModel.myCommunitiesState.update { SectionUiState(peopleItems, false) }
    }
}
