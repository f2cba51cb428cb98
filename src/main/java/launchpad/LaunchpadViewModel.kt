package launchpad

import androidx.lifecycle.ViewModel
import app.camera.MixpanelManager
import app.content.LaunchpadLink
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The launchpad screen's model: the links it shows, and the screen's tracking. */
class LaunchpadViewModel @Inject constructor(
    private val mixpanelManager: MixpanelManager,
) : ViewModel() {

    private val _links = MutableStateFlow<List<LaunchpadLink>>(emptyList())
    val links: StateFlow<List<LaunchpadLink>> = _links

    /** Reports that the screen under [label] was shown. */
    fun labelLaunchpad(label: String) = mixpanelManager.trackEvent(label)

    /** Reports that [link], shown as [title], was opened from the [label] screen or section. */
    fun trackLink(label: String, link: LaunchpadLink, title: String) =
        mixpanelManager.track("launchpad_link", org.json.JSONObject(mapOf("source" to label, "linkId" to link.id, "title" to title)))
}
