/*
 * DAO contract for liked items. Implementers write only updateLikeCount; the other members are
 * defaults built on it. setSubscribed takes effect only on DAOs that are also AttachmentDownload.
 */
package app.content

import app.persistence.dao.AttachmentDownload
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse

/**
 * A DAO of items that carry a like count (timeline items, files, wiki articles, comments). The
 * like-count update is also called setLikeCount.
 */
interface LikeCountDao {
    fun updateLikeCount(id: String, likes: LikeCountResponse): Int

    /**
     * Alias that returns exactly what updateLikeCount returns.
     */
    fun setLikeCount(id: String, likes: LikeCountResponse): Int = updateLikeCount(id, likes)

    /** Stores several like counts, keyed by item id. */
    fun updateLikeCounts(counts: Map<String, LikeCountResponse>) = counts.forEach { (id, likes) -> updateLikeCount(id, likes) }

    /** Subscribes the user to the item's notifications, where its DAO keeps subscriptions. */
    fun setSubscribed(id: String, subscribed: Boolean) {
        // On any DAO that is not an AttachmentDownload, the call does nothing.
        if (this is AttachmentDownload) setNotificationSubscription(id, subscribed)
    }
}
