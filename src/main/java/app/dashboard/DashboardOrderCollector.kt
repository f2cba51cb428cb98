/*
 * Receives GroupSettingsState values from the dashboard order flow: DashboardCollectJob builds it
 * with case 0 and DashboardOrderJob with case 1. Only ResourceSuccess values are acted on, and any
 * other state is dropped without effect.
 */
package app.dashboard

import kotlinx.coroutines.flow.FlowCollector
import resource.GroupSettingsState
import resource.ResourceSuccess
import app.model.response.DashboardOrderResponseItem

/** Applies each loaded dashboard order; case 0 also loads the hero teaser of that order. */
class DashboardOrderCollector(
    val owner: DashboardFragment,
    val caseIndex: Int,
) : FlowCollector<GroupSettingsState> {
    override suspend fun emit(value: GroupSettingsState) {
        when (caseIndex) {
            0 -> lambda0(value)
            else -> {
                // Every caseIndex other than 0 takes this branch and only applies the order.
                if (value is ResourceSuccess) {
                    owner.viewModel.applyDashboardOrder(value.data as List<DashboardOrderResponseItem>)
                }
            }
        }
    }

    private fun lambda0(it: GroupSettingsState) {
        if (it is ResourceSuccess) {
            val orderedSections = it.data as List<DashboardOrderResponseItem>
            with(owner) {
                viewModel.applyDashboardOrder(orderedSections)
                // If no section has id hero-teaser, or that section lacks settings or a settings
                // id, orEmpty makes topicId empty and loadHeroTeaser is still called.
                val topicId = orderedSections.firstOrNull {
                    it.id == "hero-teaser"
                }?.settings?.id.orEmpty()
                menuModel.loadHeroTeaser(
                    topicId = topicId,
                    language = sharedPrefsStorage.getContentLanguage(),
                )
            }
        }
    }
}
