/*
 * Stores like counts through a DAO imported under the alias NewsDao, which is
 * app.persistence.dao.LikeCountDao and not the interface in app.content.
 */
package app.content

import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import app.persistence.dao.LikeCountDao as NewsDao

/**
 * The items whose like counts the feed loads in bulk (the news items of an app): stores each
 * loaded count under the item's local id.
 */
class LikeableItemRepository(private val newsDao: NewsDao) {
    fun updateLikeCount(id: String, likeCount: LikeCountResponse) {
        // The Int that updateLikeCount returns is dropped.
        newsDao.updateLikeCount(id, likeCount)
    }
}
