/*
 * Holds the state the channel settings dialog shares with its action listener and result
 * callbacks: the repository and error handler they call, the loading flag they toggle, and the bag
 * that keeps their subscriptions.
 */
package app.dispatch

import androidx.lifecycle.MutableLiveData
import app.content.TranslationsRepository
import app.feed.ChannelRepository
import app.disposables.DisposableBag
import app.errors.ErrorHandler
import app.actions.BaseViewModel

class ChannelSettingsViewModel(
    val channelsRepository: ChannelRepository,
    val errorHandler: ErrorHandler,
    translationsRepository: TranslationsRepository
) : BaseViewModel(translationsRepository) {

    val disposables = DisposableBag(0)
    val loading = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Labels are resolved once, when the view model is built, not each time the dialog shows.
     */
    val titleText = getString(2131952698)
    val makeAdminText = getString(2131952267)
    val makeMemberText = getString(2131952280)
    val removeText = getString(2131952668)
    val cancelText = getString(2131952648)

    override fun onCleared() {
        disposables.clear()
    }
}
