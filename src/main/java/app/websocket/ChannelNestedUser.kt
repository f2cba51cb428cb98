/*
 * Runs the app's background syncs in one CoroutineScope whose SupervisorJob keeps one failed pass
 * from cancelling the others or the scope. sync() launches the contact pass on the main dispatcher
 * and the channel pass as an async job, and reports through syncInProgress and syncEvents. The zip
 * contact pass sends rows from a producer coroutine to readChannel through zipContactRows. It
 * falls back to the colleagues list when the producer closes the channel with
 * ZippedContactSyncFailedException.
 */
package app.websocket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.continuation.SessionStore
import app.feed.ChannelRepository
import app.logging.Logger2
import com.quaranix.messenger.android.io.network.ZippedContactSyncFailedException
import io.reactivex.Single
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxSingle

/**
 * The model syncer: keeps the locally stored models in step with the server. sync() starts a pass
 * at once (callers may drop the returned Single) and the Single ends with it; stop() cancels a
 * running pass (logout, websocket disconnect); clear() also forgets the sync markers, so the next
 * pass starts from the beginning. syncEvents tells the lists that a pass ended. Each sync also
 * starts the contact pass (ContactSyncRunner2): the users archive the first time, falling back to
 * the server's colleagues list, and that list afterwards.
 */
class ChannelNestedUser(
    private val dispatcher: CoroutineContext,
    val preferences: SessionStore,
    /** The chat channels' store, whose channel pass each sync runs. */
    private val channels: () -> ChannelRepository,
    /** The contact sync over the server's colleagues list. */
    private val contacts: () -> ContactSource,
    /** The contact sync from the users archive. */
    private val zipContacts: () -> app.websocket.ChannelRepository,
    /** The contact table that the archive's contacts go to. */
    private val contactStore: () -> CommunityRepository,
) : CoroutineScope {
    private val supervisorJob: CompletableJob = SupervisorJob()
    /**
     * Every access builds the context from dispatcher and the one SupervisorJob, so all launches
     * share that job.
     */
    override val coroutineContext: CoroutineContext get() = dispatcher + supervisorJob

    /** True while a pass runs. */
    val syncInProgress = MutableLiveData(false)

    private val mutableSyncEvents = MutableLiveData<Unit>()
    /**
     * Unit carries no data: each post only signals that a pass ended or that the markers were
     * cleared. postValue can merge posts made before the main thread runs, so observers may see
     * fewer events.
     */
    val syncEvents: LiveData<Unit> get() = mutableSyncEvents

    /** Completes when the first pass has started. */
    val startSignal = CompletableDeferred<Unit>()

    fun sync(): Single<Unit> {
        // This is launched first and on its own, so the contact pass neither waits for the channel
        // pass nor fails with it.
        launch(Dispatchers.Main, block = ContactSyncRunner2(this))
        val pass = async {
            // complete has no effect after its first call, so only the first pass completes
            // startSignal.
            startSignal.complete(Unit)
            // postValue is used because the pass runs on dispatcher, which need not be the main
            // thread.
            syncInProgress.postValue(true)
            try {
                Logger2.debug("Model sync started")
                channels().syncChannels()
            } finally {
                syncInProgress.postValue(false)
                mutableSyncEvents.postValue(Unit)
            }
        }
        // The pass runs whether or not the Single is subscribed; subscribing only awaits it, and a
        // failure of syncChannels reaches the subscriber through await.
        return rxSingle(dispatcher) { pass.await() }
    }

    /** The chats' stored message ranges: a chat with none is still at its first page. */
    val cursorStore: app.messages.MessageDaoWrapper
        get() = channels().messageStore

    /** The chats whose pages are due (PageSyncLoop queues them all first); sendPage takes them off. */
    val syncRequests = Channel<SyncRequest>(Channel.UNLIMITED)

    /** Fetches the pages of the chat [channelId] (its message pager's pass), taking a due request off the queue. */
    suspend fun sendPage(channelId: String) {
        // tryReceive removes at most one queued request and never suspends; with an empty queue
        // the page fetch still runs.
        syncRequests.tryReceive()
        channels().messagePager(channelId).sync()
    }

    /** The contact pass over the server's colleagues list; a failed pass is logged. */
    suspend fun syncWithContacts() {
        try {
            contacts().sync()
        } catch (e: Exception) {
            // Cancellation is rethrown so that stop() still ends this coroutine; any other
            // exception is only logged.
            if (e is kotlinx.coroutines.CancellationException) throw e
            Logger2.warn("Contact sync failed: $e")
        } finally {
            // This also runs after a failure, so syncInProgress goes false when this contact pass
            // ends, even while the channel pass is still running.
            syncInProgress.postValue(false)
        }
    }

    /** The channel the archive's contact rows come through while the zip contact pass runs. */
    private var zipContactRows: Channel<ContactSyncMessage>? = null

    /** The contact pass from the users archive (ContactSyncRunner), whose rows readChannel stores. */
    suspend fun syncContactsFromZip() {
        // The channel is unlimited, so the producer never waits on the store writes in
        // readChannel.
        val rows = Channel<ContactSyncMessage>(Channel.UNLIMITED)
        // The channel is published before the producer starts, so readChannel finds this pass's
        // channel; a later call replaces it.
        zipContactRows = rows
        launch {
            try {
                ContactSyncRunner(zipContacts(), rows).run()
            } catch (e: Exception) {
                // Wrapping the failure in ZippedContactSyncFailedException is what lets
                // readChannel fall back to the colleagues list.
                rows.close(ZippedContactSyncFailedException("Users archive not synced", e))
            }
        }
        // Reading happens in this coroutine, so syncContactsFromZip returns only after the channel
        // closes.
        readChannel()
    }

    /**
     * Stores the contact rows of the zip contact pass until its channel closes; when the archive
     * could not be had, the colleagues list is synced instead.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun readChannel() {
        // Returns at once when no zip contact pass has been started.
        val rows = zipContactRows ?: return
        try {
            // Chunks are saved one at a time on dispatcher, in the order they were sent.
            for (chunk in rows) withContext(dispatcher) { contactStore().save(chunk as List<app.data.Contact>) }
            syncInProgress.postValue(false)
        } catch (e: ZippedContactSyncFailedException) {
            Logger2.warn("Users archive not synced, syncing the colleagues list: ${e.message}")
            // Chunks saved before the failure stay stored, and the colleagues sync then runs on
            // top of them.
            syncWithContacts()
        }
    }

    fun stop() {
        // This cancels the running passes but not the job itself, so a later sync() can still
        // launch.
        supervisorJob.cancelChildren()
        // The flag is set here without waiting for the cancelled passes to finish.
        syncInProgress.postValue(false)
    }

    fun clear() {
        stop()
        preferences.clearSyncMarkers()
        // syncEvents fires even though no pass ended, so observers also react to the cleared
        // markers.
        mutableSyncEvents.postValue(Unit)
    }
}
