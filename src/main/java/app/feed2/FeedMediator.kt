package app.feed2

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.data.FeedSettings
import app.data.NewsItem
import kotlinx.coroutines.launch

/**
 * Merges the news item and feed settings of its owner into one feed stream, caching the latest of
 * each in fields.
 */
class FeedMediator(val owner: NewsPlaybackViewModel) : MediatorLiveData<Feed>() {
    var feedModel: NewsItem? = null
    var feedSettings: FeedSettings? = null

    init {
        addSource(owner.newsItemLive, Observer { item ->
            feedModel = item
            // Each new item starts a separate load in the owner scope, so loads for fast
            // successive items can overlap.
            owner.viewModelScope.launch {
                loadFeed(item, owner)
            }
        })
        addSource(owner.feedSettingsLive, Observer { settings ->
            feedSettings = settings
        })
        owner.viewModelScope.launch {
            PostTitlesCoroutine(owner)
        }
        // Does nothing when the playback service is not yet running, so the owner is not
        // registered as its listener then.
        owner.mediaPlaybackServiceStarter.service?.listener = owner
    }
}
