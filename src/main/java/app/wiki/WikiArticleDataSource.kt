/*
 * Loads wiki articles page by page for the paging library, with keys that are page numbers
 * starting at 0. Each call blocks on the repository's API and stores the fetched articles in
 * wikiDao before handing them to the callback. If the first page returns 404, all articles are
 * fetched in one call, the repository is marked fully loaded and paging ends. Otherwise loadAfter
 * keeps asking for the next page until the server flags a page as last.
 */
package app.wiki

import androidx.paging.PageKeyedDataSource
import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadInitialParams
import androidx.paging.PageKeyedDataSource.LoadParams
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import app.network.bodyOrNull as unwrapBody
import mappers.toWikiArticle

/**
 * When singlePage is true, no key is given after page 0.
 */
internal class WikiArticleDataSource(
    private val repository: WikiAppRepository,
    private val appId: String,
    private val senderId: String,
    private val groupId: String?,
    private val singlePage: Boolean,
) : PageKeyedDataSource<Int, WikiArticle>() {

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, WikiArticle>) {
        repository.apiInterface.getWikiArticlePage(senderId, appId, groupId, 0).execute().run {
            if (code() == 404) {
                val articlesResponse = repository.apiInterface.getWikiArticles(senderId, appId, groupId, "comment,like,delete").execute()
                val wikiArticles = if (articlesResponse.isSuccessful) {
                    // A missing body makes this null, so nothing is stored and the callback gets
                    // an empty list.
                    articlesResponse.unwrapBody()?.map { it.toWikiArticle() }
                } else {
                    emptyList()
                }
                // Persist to wiki dao
                wikiArticles?.let { repository.wikiDao.insert(it) }
                // The fully-loaded flag is set only on the 404 path.
                repository.isFullyLoaded = true
                callback.onResult(wikiArticles ?: emptyList(), null, null)
            } else if (isSuccessful) {
                val articleResponse = unwrapBody()
                val articles = articleResponse?.content?.map { it.toWikiArticle() } ?: emptyList()
                // Persist to wiki dao
                repository.wikiDao.insert(articles)
                callback.onResult(
                    articles,
                    null,
                    if (singlePage || articleResponse?.last == true) null else 1,
                )
            } else {
                // A failed response ends the list with no keys, and it is not retried here.
                callback.onResult(emptyList(), null, null)
            }
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, WikiArticle>) {
        repository.apiInterface.getWikiArticlePage(senderId, appId, groupId, params.key).execute().run {
            if (isSuccessful) {
                val articleResponse = unwrapBody()
                val articles = articleResponse?.content?.map { it.toWikiArticle() } ?: emptyList()
                // Persist to wiki dao
                repository.wikiDao.insert(articles)
                // For example, key 1 with last false gives next key 2, and last true gives null,
                // which stops appending. A missing body counts as not last.
                callback.onResult(articles, if (articleResponse?.last == true) null else params.key + 1)
            } else {
                callback.onResult(emptyList(), null)
            }
        }
    }

    /**
     * loadInitial never gives a previous key, so no earlier page is requested.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, WikiArticle>) {}
}
