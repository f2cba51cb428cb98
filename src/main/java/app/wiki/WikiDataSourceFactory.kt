/*
 * Hands the paging library a new article source built from the same app, sender, group and
 * single-page settings.
 */
package app.wiki

import androidx.paging.DataSource
import com.quaranix.messenger.android.io.persistence.data.WikiArticle

/** Makes the paged source of a wiki app's articles; each invalidation gets a fresh one. */
internal class WikiDataSourceFactory(
    private val repository: WikiAppRepository,
    private val appId: String,
    private val senderId: String,
    private val groupId: String?,
    private val singlePage: Boolean,
) : DataSource.Factory<Int, WikiArticle>() {
    /**
     * Paging calls this after each invalidation, because an invalidated source cannot load again.
     */
    override fun create(): DataSource<Int, WikiArticle> = WikiArticleDataSource(repository, appId, senderId, groupId, singlePage)
}
