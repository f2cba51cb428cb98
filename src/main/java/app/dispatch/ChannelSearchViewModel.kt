/*
 * Extends `ChannelViewModel` with its own search state, a query string and a separate disposable
 * bag. That bag is emptied when the view model is cleared.
 */
package app.dispatch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.feed.ChannelRepository
import app.persistence.dao.ChannelDao
import app.persistence.dao.UnreadCountDao
import app.errors.ErrorHandler

class ChannelSearchViewModel(
    mainScheduler: io.reactivex.Scheduler,
    channelsRepository: ChannelRepository,
    errorHandler: ErrorHandler,
    sharedPrefsStorage: SessionStore,
    channelDao: ChannelDao,
    unreadMessageCountDao: UnreadCountDao,
    translationsRepository: TranslationsRepository,
    savedStateHandle: SavedStateHandle
) : ChannelViewModel(
    mainScheduler,
    channelsRepository,
    errorHandler,
    sharedPrefsStorage,
    channelDao,
    unreadMessageCountDao,
    translationsRepository,
    savedStateHandle
) {
    val state2 = MutableLiveData<SearchState>()
    val disposables2 = app.disposables.DisposableBag(0)

    var query: String? = null

    init {
        // The search state starts as NONE so observers see a value right away.
        this.state2.value = SearchState.NONE
    }

    override fun onCleared() {
        super.onCleared()
        // The parent's cleanup runs first, then the search subscriptions in the second bag are
        // disposed.
        this.disposables2.clear()
    }
}
