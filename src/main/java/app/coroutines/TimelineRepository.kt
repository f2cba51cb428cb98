package app.coroutines

import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase

/**
 * Repository of the in-memory database's timeline, which the database hands out
 * (getMemoryTimelineRepository). Nothing in the app calls a member of it yet.
 */
class TimelineRepository(val database: CoyoMemoryDatabase)
