/*
 * Reads widget rows through the injected PollDao, fetches an article's details from the server
 * API, and stores boolean settings per app in the session store's preferences. Only the DAO read
 * and the preference write switch to coroutineCtx; fetchBlog runs on the caller's context.
 */
package app.reactions3

import app.continuation.SessionStore
import app.data.ContentBlock
import app.network.bodyOrNull
import app.persistence.dao.PollDao
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * The widgets of articles and pages, as the memory database keeps them (table widget).
 */
class AppRepository(
    private val widgetDao: PollDao,
    private val coroutineCtx: CoroutineContext,
    private val api: CoyoApiInterface,
    private val sessionStore: SessionStore,
) {
    /**
     * The rich-text widgets stored for the widget layout objectId; articleId names the article
     * the layout belongs to (the rows are keyed by the layout alone).
     */
    suspend fun getWidgets(objectId: String, articleId: String?): List<ContentBlock> =
        withContext(coroutineCtx) { widgetDao.getWidgets(objectId) }

    /** The article [blogId] of the article domain [domain] ("blog") in [language], null when the server has none. */
    suspend fun fetchBlog(blogId: String, domain: String, language: String): BlogItemDetailResponse? =
        api.getArticleDetails(domain, blogId, null, language, "*").bodyOrNull()

    /** Keeps the user's choice [newValue] for the setting [key] of the app [appId] on this device. */
    suspend fun updateAppPreference(appId: String, key: String, newValue: Boolean) = withContext(coroutineCtx) {
        // The key joins the app id and the setting name, so each app's settings stay separate; for
        // example, app "a1" and key "notify" give app_preference_a1_notify. false is only the
        // default of the read handle; set replaces it.
        sessionStore.store.getBoolean("app_preference_${appId}_$key", false).set(newValue)
    }
}
