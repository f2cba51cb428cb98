/*
 * Shared LiveData flags and a timestamp that screens observe to learn their data went stale.
 */
package app.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * App-wide flags that tell the screens their content changed elsewhere and wants a reload.
 */
class InvalidationTracker {
    /** True while the personal timeline waits for a refresh. */
    val invalidated = MutableLiveData<Boolean>()

    /**
     * Returns the same object as invalidated, so posting through either name reaches observers of
     * both.
     */
    val needsRefresh: MutableLiveData<Boolean>
        get() = invalidated

    /** When the timeline was last refreshed, in epoch milliseconds. */
    var lastRefreshTime: Long = 0L

    /**
     * A read-only view of lastRefreshTime, which stays 0 until something sets it.
     */
    val lastUpdateTime: Long
        get() = lastRefreshTime

    /** Posted when a community membership changed. */
    val communitiesChanged = MutableLiveData<Boolean>()

    /**
     * The same instance as communitiesChanged, typed as LiveData so readers cannot post through
     * it.
     */
    val communitiesUpdated: LiveData<Boolean>
        get() = communitiesChanged
}
