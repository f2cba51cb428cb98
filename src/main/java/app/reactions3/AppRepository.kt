package app.reactions3

import app.data.ContentBlock
import app.persistence.dao.PollDao
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * The widgets of articles and pages, as the memory database keeps them (table widget).
 */
class AppRepository(
    private val widgetDao: PollDao,
    private val coroutineCtx: CoroutineContext,
) {
    /**
     * The rich-text widgets stored for the widget layout objectId; articleId names the article
     * the layout belongs to (the rows are keyed by the layout alone).
     */
    suspend fun getWidgets(objectId: String, articleId: String?): List<ContentBlock> =
        withContext(coroutineCtx) { widgetDao.getWidgets(objectId) }
}
