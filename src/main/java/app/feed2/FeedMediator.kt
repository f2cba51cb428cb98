/*
 * Combines the view model's news item and feed settings into one Feed value, published again
 * whenever either source emits. The latest value of each is kept in two fields, which stay null
 * until their source first emits. Each new item also starts its own load in the view model's
 * scope. Construction starts a title coroutine and registers the view model as the playback
 * service's listener.
 */
package app.feed2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.content.Loading
import app.content.Resource
import app.data.FeedSettings
import app.data.NewsItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FeedMediator(val owner: NewsViewModel) : MediatorLiveData<Feed>() {
    var feedModel: NewsItem? = null
    var feedSettings: FeedSettings? = null

    init {
        addSource(owner.newsItemLive, Observer { item ->
            feedModel = item
            value = Feed(feedModel, feedSettings)
            // Each emission launches its own load; an earlier load keeps running when a newer item
            // arrives.
            owner.viewModelScope.launch {
                loadFeed(item, owner)
            }
        })
        addSource(owner.feedSettingsLive, Observer { settings ->
            feedSettings = settings
            value = Feed(feedModel, feedSettings)
        })
        @Suppress("UNCHECKED_CAST")
        owner.viewModelScope.launch(block = PostTitlesCoroutine(owner, null) as suspend CoroutineScope.() -> Unit)
        owner.mediaPlaybackServiceStarter.service?.listener = owner
    }

    /** The article's feed stream for the article's resource. */
    fun itemsFor(res: Resource<NewsItem>): LiveData<Feed> = this

    /** Whether the article's resource is still loading. */
    fun loadingFor(res: Resource<NewsItem>): LiveData<Boolean> = MutableLiveData(res is Loading)
}
