package app.dashboard

import app.data.LaunchpadCategoryEntity
import kotlinx.coroutines.flow.update

class LoadLaunchpadContentJob(private val viewModel: DashboardViewModel) {
    suspend operator fun invoke() {
        // A failed call or response gives an empty list, a successful one without a body null.
        val categories: List<LaunchpadCategoryEntity>? = try {
            val response = viewModel.launchpadRepository.getLaunchpadCategories("100")
            if (response.isSuccessful) response.body() else emptyList()
        } catch (e: Exception) {
            viewModel.communityRepository.errorHandler.handle(e)
            emptyList()
        }
        viewModel.loadingLiveData.postValue(false)

        // A null or empty result leaves all launchpad and order state untouched.
        if (categories.isNullOrEmpty()) return

        // Add the items of the first later group that has any to the first group, skipping ids it already has
        val merged = categories.first()
        for (i in 1 until categories.size) {
            val existingIds = merged.content?.content?.mapTo(mutableSetOf()) { it.id } ?: emptySet()
            // Groups with no content are skipped; the loop stops after the first group that has
            // items.
            val additionalItems = categories[i].content?.content ?: continue

            if (additionalItems.isNotEmpty()) {
                merged.content?.content?.addAll(additionalItems.filterNot { it.id in existingIds })
                break
            }
        }

        // Show the merged launchpad when it has content
        val hasContent = merged.content?.content?.isNotEmpty() == true
        // Publishes only when the merged first group ends up non-empty.
        if (hasContent) {
            viewModel.launchpadState.update { SectionUiState(merged, false) }
        } else {
            // Otherwise remove the launchpad block from the dashboard order
            viewModel.dashboardOrderState.emit(
                viewModel.dashboardOrderState.value
                    .filterNot { it.id == "launchpad" },
            )
        }
    }
}
