/*
 * Observes podcast UI state and copies its listen label onto the article footer's podcast button.
 */
package app.articles

import app.feed2.PodcastUiModel
import databinding.NewsHeaderBinding

/** Labels the article footer's listen button from the view model's podcast texts. */
class FooterStateObserver(private val footer: NewsHeaderBinding.Footer, private val mode: Int) : (PodcastUiModel) -> Unit {
    override fun invoke(state: PodcastUiModel) {
        // An empty label leaves the button's current text in place.
        if (state.listen.isNotEmpty()) footer.podcastButton.text = state.listen
    }
}
