/*
 * Loads blog-article widgets for a news view model and publishes them to attachmentLiveData. It
 * sets isLoading first and stops early if there are no merged news data or no app id. Otherwise it
 * collects the widget flow on the IO dispatcher. For each emission that has data, it syncs widget
 * translations, posts the items and clears isLoading.
 */
package app.feed2

import app.data.BlogInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

suspend fun loadArticle(newsViewModel: NewsViewModel) {
    val mergedValue = newsViewModel.mergedItems
    newsViewModel.isLoading.setValue(true)
    // This is fetched before the null checks, and the result is passed through to observeWidgets
    // as its resources argument.
    val resources = newsViewModel.fetchNews()
    // Without merged news data or an app id, loading stops early and isLoading is reset.
    val news = mergedValue.value?.data ?: run {
        newsViewModel.isLoading.setValue(false)
        return
    }
    val appId = news.appId ?: run {
        newsViewModel.isLoading.setValue(false)
        return
    }
    val language = newsViewModel.widgetRepository.observeWidgets(
            appId, "app-blog", "blog-article", false, resources,
            news.appKey, (newsViewModel.refreshEvents.value as BlogInfo?)?.locale, news.senderId
        ).flowOn(Dispatchers.IO)
    // collectLatest cancels unfinished work for an older emission when a newer one arrives. An
    // emission with null data is skipped and leaves isLoading true.
    language.collectLatest { resource ->
            val items = resource.data ?: return@collectLatest
            val newsLiveData = newsViewModel.newsRepository
            // The merged value is read again for each emission, so a later change is picked up. If
            // the app id is now null, the translation sync is skipped but the items are still
            // published.
            val news = mergedValue.value?.data
            val id = news?.appId
            if (id != null) {
                newsLiveData.syncWidgetTranslations(
                    news.senderId, id, newsViewModel.loadPerApp
                )
            }
            newsViewModel.attachmentLiveData.setValue(items)
            newsViewModel.isLoading.setValue(false)
        }
}
