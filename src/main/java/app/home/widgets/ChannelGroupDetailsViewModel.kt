/*
 * Fetches a sender by slug through HomepageRepository and publishes it as LiveData for the screen
 * to observe; each load replaces the value from the last one.
 */
package app.home.widgets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed.HomepageRepository
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The homepage screen's model: loads the homepage (a sender) that a slug names. */
class ChannelGroupDetailsViewModel @Inject constructor(
    private val homepageRepository: HomepageRepository,
) : ViewModel() {

    private val _pages = MutableLiveData<SenderItemResponse?>()

    /** The homepage last loaded; null when the server had none under the slug. */
    val pages: LiveData<SenderItemResponse?> = _pages

    fun loadPage(slug: String) {
        // Runs in viewModelScope, so the fetch is cancelled when the model is cleared; two quick
        // calls both write, and the one that finishes later wins.
        viewModelScope.launch {
            _pages.value = homepageRepository.fetchSender(slug)
        }
    }
}
