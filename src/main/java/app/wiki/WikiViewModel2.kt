/*
 * Holds the paged article list of one wiki app, chosen by the app and sender ids in the saved
 * state, along with the search flag and the texts for the empty and error states.
 */
package app.wiki

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.paging.toLiveData
import com.quaranix.messenger.android.R
import app.comments.CommentableRepository
import app.actions.BaseViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import app.content.TranslationsRepository

class WikiViewModel2(
    wikiAppRepository: WikiAppRepository,
    val commentableRepository: CommentableRepository,
    private val coroutineCtx: CoroutineContext,
    val translationsRepository: TranslationsRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(translationsRepository), CoroutineScope {

    /**
     * A missing argument becomes an empty id, which is passed to the data source factory as it is.
     */
    val appId: String = savedStateHandle["appId"] ?: ""
    val senderId: String = savedStateHandle["senderId"] ?: ""
    /**
     * With a supervisor job, one failing child coroutine does not cancel the others run in this
     * scope.
     */
    private val supervisorJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + supervisorJob

    val isSearchActive = MutableLiveData(false)
    val pagedList = WikiDataSourceFactory(wikiAppRepository, appId, senderId, null, false).toLiveData(
        wikiAppRepository.pagingConfig
    ).switchMap { articles ->
        liveData(coroutineContext) { emit(articles) }
    }

    val emptyMessage = getString(R.string.chat__wiki_no_messages_title)
    val errorMessage = getString(R.string.common_no_network_message__title)
}
