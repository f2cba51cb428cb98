/*
 * Picks a podcast language for the merged item and starts audio loading from a URL built from the
 * backend URL, item ID and that language. Without an item ID, it resets the loading state instead.
 */
package app.feed2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class PodcastAudioLaunchContinuation (
    private val viewModel: NewsViewModel
) {
    operator fun invoke() {
        val storage = viewModel.sharedPrefsStorage
        val item = viewModel.mergedItems.value?.data

        viewModel.setLoading(false, true)

        val languages = item?.podcastLanguages
        // Prefers a language equal to the stored content language and also active, both compared
        // in upper case; otherwise the default entry, otherwise "unknown".
        val language = languages
            ?.firstOrNull {
                it.language.uppercase() == storage.getContentLanguage() &&
                        storage.activeLanguages
                            .contains(it.language.uppercase())
            }
            ?.language
            ?: languages?.find { it.default }?.language
            ?: "unknown"
        val blogId = viewModel.mergedItems.value?.data?.id
        if (blogId != null) {
            val url = "${storage.getBackendUrl()}/web/articles/audio/blog-articles/$blogId/$language"

            viewModel.viewModelScope.launch {
                ChannelGroupDetailsViewModel(viewModel, url)()
            }
        } else {
            viewModel.setLoading(false,false)
        }
    }
}
