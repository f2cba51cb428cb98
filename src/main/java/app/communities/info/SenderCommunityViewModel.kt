/*
 * Exposes the stored community named by the saved-state "senderId" argument as LiveData that emits
 * only on change, plus a title string. When the argument is absent, an empty string is used as the
 * id.
 */
package app.communities.info

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import app.actions.BaseViewModel
import app.content.TranslationsRepository
import repository.CommunityRepository
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class SenderCommunityViewModel(
    val dispatcherContext: CoroutineContext,
    communityRepository: CommunityRepository,
    savedStateHandle: SavedStateHandle,
    translationsRepository: TranslationsRepository
) : BaseViewModel(translationsRepository), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = dispatcherContext + job
    var job: CompletableJob = Job()
    val communityLiveData =
        communityRepository.observeCommunity((savedStateHandle.get<String>("senderId") ?: "")).distinctUntilChanged()
    val titleLiveData = getString(2131951817)

    public override fun onCleared() {
        // Cancelling ends coroutines launched in this scope. Because coroutineContext reads job on
        // each access, the fresh job keeps later launches usable.
        job.cancel()
        job = Job()
    }
}
