/*
 * Fetches the podcast languages for the given article's id from the blog API.
 */
package app.feed

import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse

class PodcastLanguagesLoader(
    private val repository: BlogRepository,
    private val article: BlogItemDetailResponse,
) {
    suspend operator fun invoke() = repository.api.getLanguagesForPodcast(article.id)
}
