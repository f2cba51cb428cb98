package app.menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.form.GlobalSearchApi
import app.model.response.TopicSharedResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import resource.GroupSettingsState
import resource.GroupSettingsStateDefault
import resource.ResourceError
import resource.ResourceSuccess

/**
 * The dashboard's section order and hero teaser, loaded through the shared API ([GlobalSearchApi])
 * in [fragment]'s lifecycle scope.
 */
class MenuModel(private val fragment: Fragment) {
    private val api: GlobalSearchApi get() = GlobalContext.get().get()

    /** The dashboard order: loading until [refresh] has fetched it, then its list or the error. */
    val dashboardOrderFlow = MutableStateFlow<GroupSettingsState>(GroupSettingsStateDefault)

    /** The hero teaser topic last loaded by [loadHeroTeaser]; null before. */
    val heroTeaserState = MutableStateFlow<TopicSharedResponse?>(null)

    /** Fetches the dashboard order again. */
    fun refresh() {
        fragment.lifecycleScope.launch {
            dashboardOrderFlow.value = try {
                ResourceSuccess(api.fetchDashboardOrder())
            } catch (e: Exception) {
                ResourceError(e.message.orEmpty())
            }
        }
    }

    /** Loads the hero teaser topic [topicId] in [language]; a failed request keeps the last one. */
    fun loadHeroTeaser(topicId: String, language: String) {
        fragment.lifecycleScope.launch {
            runCatching { api.fetchTopic(topicId, language) }.onSuccess { heroTeaserState.value = it }
        }
    }
}
