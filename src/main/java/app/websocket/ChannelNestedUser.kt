package app.websocket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.continuation.SessionStore
import app.feed.ChannelRepository
import app.logging.Logger2
import io.reactivex.Single
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.rx2.rxSingle

/**
 * The model syncer: keeps the locally stored models in step with the server. sync() starts a pass
 * at once (callers may drop the returned Single) and the Single ends with it; stop() cancels a
 * running pass (logout, websocket disconnect); clear() also forgets the sync markers, so the next
 * pass starts from the beginning. syncEvents tells the lists that a pass ended.
 */
class ChannelNestedUser(
    private val dispatcher: CoroutineContext,
    val preferences: SessionStore,
    /** The chat channels' store, whose channel pass each sync runs. */
    private val channels: () -> ChannelRepository,
) : CoroutineScope {
    private val supervisorJob: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext get() = dispatcher + supervisorJob

    /** True while a pass runs. */
    val syncInProgress = MutableLiveData(false)

    private val mutableSyncEvents = MutableLiveData<Unit>()
    val syncEvents: LiveData<Unit> get() = mutableSyncEvents

    /** Completes when the first pass has started. */
    val startSignal = CompletableDeferred<Unit>()

    fun sync(): Single<Unit> {
        val pass = async {
            startSignal.complete(Unit)
            syncInProgress.postValue(true)
            try {
                Logger2.debug("Model sync started")
                channels().syncChannels()
            } finally {
                syncInProgress.postValue(false)
                mutableSyncEvents.postValue(Unit)
            }
        }
        return rxSingle(dispatcher) { pass.await() }
    }

    fun stop() {
        supervisorJob.cancelChildren()
        syncInProgress.postValue(false)
    }

    fun clear() {
        stop()
        preferences.clearSyncMarkers()
        mutableSyncEvents.postValue(Unit)
    }
}
