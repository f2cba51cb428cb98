/*
 * Asks the server for the likes or reactions of the given articles for the stored user, depending
 * on whether social reactions are enabled.
 */
package app.wiki

import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.model.receive.WikiArticleResponse
import retrofit2.Response

suspend fun fetchWikiReactions(
    repository: WikiAppRepository,
    articles: List<WikiArticleResponse>
): Response<*> {
    val objectType = TargetTypeEnum.WIKI_ARTICLE.value
    val userId = repository.sharedPrefsStorage.userId
    // The ids go in the articles' order, and an empty list still makes the call.
    val wikiIds = articles.map { it.id }
    return if (repository.featureManager.isSocialReactionsEnabled()) {
        repository.apiInterface.getReactions(objectType, userId, wikiIds)
    } else {
        repository.apiInterface.getLikes(objectType, userId, wikiIds)
    }
}
