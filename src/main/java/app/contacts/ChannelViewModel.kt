package app.contacts

import androidx.lifecycle.T_2
import androidx.lifecycle.ViewModel
import app.errors.ErrorHandler
import app.feed.ChannelRepository
import app.rx.DisposableBag

class ChannelViewModel(
    viewModelErrorHandler: ErrorHandler,
    channelsRepository: ChannelRepository
) : ViewModel() {
    /**
     * The subscriptions are released when the view model is cleared.
     */
    override fun onCleared() {
        this.disposables.clear()
    }

    val channelsRepository: ChannelRepository

    val errorHandler: ErrorHandler

    val disposables: DisposableBag

    val channelState: T_2<BaseMessageLoader>

    /**
     * The channel state starts at NONE before any load, which matches what variant 0 of
     * ViewModelStateCallback resets it to.
     */
    init {
        this.errorHandler = viewModelErrorHandler
        this.channelsRepository = channelsRepository
        this.disposables = DisposableBag(0)
        this.channelState =
            T_2<BaseMessageLoader>().also {
                it.l(BaseMessageLoader.NONE)
            }
    }
}
