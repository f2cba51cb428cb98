/*
 * Holds the event list's state for its Compose screen and talks to the events API. load fetches
 * the events of the current status into observable states, and showStatus switches the status and
 * starts a new load. The screen pushes answers into an unlimited channel, and collectActions, run
 * for the screen's life by its task, sends them one at a time and swaps in the returned event.
 * Both tasks run in the view model's own scope.
 */
package eventsvm

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.camera.MixpanelManager
import app.data.Attachment
import app.di.AppComponent
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.EventStatus
import com.quaranix.messenger.android.io.model.send.EventStatusRequest
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * The event list: the events of the chosen [status] (the invitations, PENDING, first when the launch
 * extra "showEventsInviteList" asks for them), and the answers the screen sends through [actions].
 */
class EventListViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application), CoroutineScope {
    /**
     * The application must be Hilt's generated component manager and its component an
     * AppComponent, or construction fails with a cast error.
     */
    private val component = (application as GeneratedComponentManager<*>).generatedComponent() as AppComponent
    private val api = component.apiInterface.get() as CoyoApiInterface
    val screenTracker = component.lazyBinding67.get() as MixpanelManager

    /**
     * Borrowing viewModelScope's context means coroutines launched from this scope are cancelled
     * when the view model is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    /**
     * A missing or false extra starts on ALL.
     */
    val status = mutableStateOf(if (savedStateHandle.get<Boolean>("showEventsInviteList") == true) EventStatus.PENDING else EventStatus.ALL)
    val events = mutableStateOf<List<Attachment>>(emptyList())
    val loading = mutableStateOf(false)

    /** The answers picked on the screen: the event and the status to set. */
    val actions = Channel<Pair<Attachment, EventStatus>>(Channel.UNLIMITED)

    /** Loads the events of the current status; on failure the list stays as it was. */
    suspend fun load() {
        loading.value = true
        try {
            // The status is captured before the request so that the reply can be matched to it.
            val requested = status.value
            // ALL sends no filter; any other status sends its enum name.
            val filter = requested.takeIf { it != EventStatus.ALL }?.name
            // Asks for page 0; a response without a body counts as an empty list.
            val result = api.getEvents(filter, 0).body()?.content ?: emptyList()
            // A reply for a status the user has left is dropped: tap PENDING, then ATTENDING, and
            // a late PENDING reply is not shown.
            if (status.value == requested) events.value = result
        } catch (e: Exception) {
            Timber.e(e)
        }
        // Also reached after a caught failure, so the loading flag is cleared either way.
        loading.value = false
    }

    fun showStatus(newStatus: EventStatus) {
        status.value = newStatus
        // Earlier loads are not cancelled; the status check in load keeps their replies out.
        viewModelScope.launch { load() }
    }

    /** Sends each answer to the server and puts the event the server returns in the list. */
    suspend fun collectActions() {
        // Suspends between answers and handles them in order; the loop ends only when the channel
        // is closed or the coroutine is cancelled.
        for ((event, newStatus) in actions) {
            try {
                // A response with no body skips this answer and leaves the list as it is.
                val updated = api.setEventStatus(event.id, EventStatusRequest(newStatus.name)).body() ?: continue
                // Replaces the event with the same id; if it is no longer in the list, nothing
                // changes.
                events.value = events.value.map { if (it.id == updated.id) updated else it }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}

/** The event list's start: loads the events. */
class LoadEventsTask(private val viewModel: EventListViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs the load in the caller's coroutine; the scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.load()
    }
}

/** Runs for the screen's life, sending the answers picked on it. */
class CollectActionsTask(private val viewModel: EventListViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Does not return while the view model's answer loop keeps running.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.collectActions()
    }
}
