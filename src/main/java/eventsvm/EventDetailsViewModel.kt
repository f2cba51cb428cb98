/*
 * Holds one event for its screen. The Hilt application component supplies the API and the screen
 * tracker. load fetches the event by the saved id and posts both the event and a success flag.
 * setStatus sends the user's answer from viewModelScope and writes the returned event back.
 * LoadEventTask wraps load for the screen's start, and the observers in this package react to both
 * LiveData fields.
 */
package eventsvm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.camera.MixpanelManager
import app.data.Attachment
import app.di.AppComponent
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.EventStatus
import com.quaranix.messenger.android.io.model.send.EventStatusRequest
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.Continuation

/**
 * One event, the one the launch extra "eventId" names: [event] holds it as the server last sent it,
 * [eventLoaded] tells whether the first load worked.
 */
class EventDetailsViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {
    /**
     * The application must implement GeneratedComponentManager and its component must be an
     * AppComponent; otherwise the cast throws while the view model is created.
     */
    private val component = (application as GeneratedComponentManager<*>).generatedComponent() as AppComponent
    private val api = component.apiInterface.get() as CoyoApiInterface
    /**
     * A missing extra falls back to an empty id, which load sends unchanged.
     */
    private val eventId: String = savedStateHandle["eventId"] ?: ""
    val screenTracker = component.lazyBinding67.get() as MixpanelManager

    val attendButtonTextDefault: String = application.getString(R.string.event_attend)
    val attendedText: String = application.getString(R.string.event_attending)
    /**
     * The strings are resolved once at creation; the view model outlives configuration changes, so
     * they keep the language of that moment.
     */
    val statusFormatter = StatusFormatter(attendButtonTextDefault, attendedText)

    val event = MutableLiveData<Attachment>()
    val eventLoaded = MutableLiveData<Boolean>()

    /** Loads the event (off the main thread, so the results are posted). */
    suspend fun load() {
        try {
            // body() is null for an unsuccessful response, which counts as a failed load.
            val loaded = api.getEvent(eventId).body()
            // postValue is used because load may run off the main thread; the event is posted
            // before the flag.
            if (loaded != null) event.postValue(loaded)
            eventLoaded.postValue(loaded != null)
        } catch (e: Exception) {
            // Any exception, from the network or from parsing, is logged and reported as a failed
            // load, and the observer then closes the screen.
            Timber.e(e)
            eventLoaded.postValue(false)
        }
    }

    /** Sends the user's answer to the event; the event the server returns replaces the one shown. */
    fun setStatus(target: Attachment, status: EventStatus) {
        viewModelScope.launch {
            // setValue is used here because viewModelScope runs on the main dispatcher.
            try {
                // A null body sets nothing, so no observer runs.
                api.setEventStatus(target.id, EventStatusRequest(status.name)).body()?.let { event.value = it }
            } catch (e: Exception) {
                Timber.e(e)
                // On failure the original event is set again, so the observer restyles the button
                // to its earlier state.
                event.value = target
            }
        }
    }

    /** The attend button's text for the user's answer. */
    class StatusFormatter(private val attend: String, private val attending: String) {
        /**
         * Only ATTENDING gives the attending text; null, PENDING and every other status give the
         * default.
         */
        fun format(status: EventStatus?): String = if (status == EventStatus.ATTENDING) attending else attend
    }
}

/** The event details screen's start: loads the event. */
class LoadEventTask(private val viewModel: EventDetailsViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // load runs in the caller's coroutine context, and the values it posts reach observers on
        // the main thread.
        viewModel.load()
    }
}
