/*
 * Loads one blog article's details, enriches it with authors, community users, cover media, audio
 * URL and podcast languages, stores it as a news item and syncs it, then emits the original
 * response. The storage steps run in a fixed order, and the response reaches the collector only
 * after all of them.
 */
package app.feed

import app.network.bodyOrNull
import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse
import kotlinx.coroutines.flow.FlowCollector

class ArticleDetailCollector(
    private val repository: BlogRepository,
    private val itemId: String,
    private val appId: String,
    private val locale: String,
    private val collector: FlowCollector<retrofit2.Response<BlogItemDetailResponse>>,
    private val featured: Boolean,
) {
    suspend operator fun invoke() {
        val response = repository.api.getArticleDetails("blog", itemId, appId, locale, "*")
        // A failed call is emitted as is and nothing is stored.
        if (!response.isSuccessful) {
            collector.emit(response)
            return
        }

        val article = response.bodyOrNull()
        // A successful call with no body skips all storage but is still emitted below.
        if (article != null) {
            // Each step loads data first and then applies it to the article.
            val articles = listOf(article)
            repository.fetchAndApply(
                { repository.updateAuthors(articles, saveInDb = true) },
                { result -> updateCommunityUsersForItems(articles, result) },
            )
            val items = listOf(article)
            repository.fetchAndApply(
                { repository.updateCoverMediaItems(items, saveInDb = true) },
                { repository.updateAudioUrl(items, saveInDb = true) },
            )
            repository.updateArticle(article)
            repository.fetchAndApply(
                { PodcastLanguagesLoader(repository, article).invoke() },
                { languages -> article.applyPodcastLanguages(languages) },
            )

            // Built only after every enrichment step, so the stored entity reflects whatever those
            // steps changed on the article.
            val entity = article.toNewsItem(featured)
            repository.newsDao.insert(entity)
            repository.commentableRepository.updateItems(listOf(entity))
            repository.syncArticle(article.id, article.appId, featured)
        }

        collector.emit(response)
    }
}
