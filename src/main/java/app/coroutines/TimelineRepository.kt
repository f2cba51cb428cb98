package app.coroutines

import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase

/**
 * Repository of the in-memory database's timeline, which the database hands out
 * (getMemoryTimelineRepository).
 */
class TimelineRepository(val database: CoyoMemoryDatabase) {
    val timelineItemDao get() = database.getMemoryTimelineDao()

    /** Stores the like state of the timeline item [id]. */
    fun updateLikeCount(id: String, likes: LikeCountResponse): Int = timelineItemDao.updateLikeCount(id, likes)
}
