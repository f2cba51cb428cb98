package app.dispatch

import androidx.lifecycle.SavedStateHandle
import app.actions.BaseViewModel
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.errors.ErrorHandler
import app.feed.ChannelRepository
import app.persistence.dao.ChannelDao
import app.persistence.dao.UnreadCountDao
import io.reactivex.Scheduler

/**
 * The channel list's view model as the search over it extends it (ChannelSearchViewModel): it takes
 * the list's scheduler, repository, stores and saved state; no file reads more of it.
 */
open class ChannelViewModel(
    mainScheduler: Scheduler,
    channelsRepository: ChannelRepository,
    errorHandler: ErrorHandler,
    sharedPrefsStorage: SessionStore,
    channelDao: ChannelDao,
    unreadMessageCountDao: UnreadCountDao,
    translationsRepository: TranslationsRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(translationsRepository)
