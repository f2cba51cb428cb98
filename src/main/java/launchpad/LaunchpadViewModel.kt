/*
 * Loads launchpad links from the API into a state flow that the screen collects, and sends screen
 * views and link taps to analytics.
 */
package launchpad

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera.MixpanelManager
import app.content.LaunchpadLink
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The launchpad screen's model: the links it shows, and the screen's tracking. */
class LaunchpadViewModel @Inject constructor(
    private val mixpanelManager: MixpanelManager,
    private val api: CoyoApiInterface,
) : ViewModel() {

    /**
     * The flow is mutable only here; the screen sees the read-only links flow.
     */
    private val _links = MutableStateFlow<List<LaunchpadLink>>(emptyList())
    val links: StateFlow<List<LaunchpadLink>> = _links

    /** Loads the links of the user's launchpad categories (as the dashboard's launchpad section does); a failed call keeps the list. */
    fun load() = viewModelScope.launch {
        // A thrown call or a null body leaves the list as it was. Otherwise the links of all
        // categories are flattened and deduplicated by id, keeping the first, so a link in two
        // categories shows once, in the place its first category puts it.
        runCatching { api.getLaunchpadCategories("100").body() }.getOrNull()
            ?.let { categories -> _links.value = categories.flatMap { it.content?.content.orEmpty() }.distinctBy { it.id } }
    }

    /** Reports that the screen under [label] was shown. */
    fun labelLaunchpad(label: String) = mixpanelManager.trackEvent(label)

    /** Reports that [link], shown as [title], was opened from the [label] screen or section. */
    fun trackLink(label: String, link: LaunchpadLink, title: String) =
        mixpanelManager.track("launchpad_link", org.json.JSONObject(mapOf("source" to label, "linkId" to link.id, "title" to title)))
}
