/*
 * Holds a channel repository, an error handler, an Rx disposable container and a LiveData channel
 * state that starts at NONE. The disposables are cleared when the view model is cleared.
 */
package app.contacts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.errors.ErrorHandler
import app.feed.ChannelRepository
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ChannelViewModel(
    viewModelErrorHandler: ErrorHandler,
    channelsRepository: ChannelRepository
) : ViewModel() {
    override fun onCleared() {
        // clear disposes every tracked subscription while leaving the container usable.
        this.disposables.clear()
    }

    val channelsRepository: ChannelRepository

    val errorHandler: ErrorHandler

    val disposables: CompositeDisposable

    val channelState: MutableLiveData<BaseMessageLoader>

    init {
        this.errorHandler = viewModelErrorHandler
        this.channelsRepository = channelsRepository
        this.disposables = CompositeDisposable()
        this.channelState =
            MutableLiveData<BaseMessageLoader>().also {
                it.value = BaseMessageLoader.NONE
            }
    }
}
