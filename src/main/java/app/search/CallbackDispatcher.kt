/*
 * Routes one stored object through many unrelated callback interfaces: the constructor keeps an
 * arbitrary target and an integer kind, and each interface method casts the target to the type
 * that kind implies, then forwards the call. Methods serving several kinds choose the cast with a
 * when on kind, while single-purpose methods such as apply, dispose, attach, onRefresh and
 * onImageAvailable ignore kind. onRefresh builds further dispatchers of kinds 22, 23 and 24 around
 * RefreshStep objects, so its own stream later calls back into map and accept. A target that does
 * not match its kind fails only when the method runs, as a ClassCastException.
 */
package app.search

import async.AsyncTransform

import callbacks.SuccessListener

import camera.CaptureSessionHolder
import camera.ImageAvailableListener
import camera.ImageSourceProxy
import camera.MutableTags
import camera.RowReader

import com.quaranix.messenger.android.io.firebase.CoyoFirebaseMessagingService

import common.MetricsBuilder

import cues.CueCollector
import cues.CueData
import cues.CueEntry

import cuetiming.CueTiming

import encoding.FrameWriter

import events.EventHandler

import eventstore.EventStorage
import eventstore.HealthMetricsStorage
import eventstore.LocalStore

import executors.ExecutorSource

import functions.DefaultFunctions

import futures.CompleterResolver
import futures.FutureCompleter

import guards.GuardedSection

import handles.ObserverRegistration

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import listeners.ItemConsumer

import mapping.ItemMapper

import metrics.DropReason
import metrics.MetricsSnapshot

import observers.CallbackObserver

import push.PushHandler

import queries.StoreQuery

import refresh.RefreshFragment
import refresh.RefreshSource
import refresh.RefreshStep

import refreshing.RefreshListener

import responses.ResponseHandler

import messenger.ui.ResultHandler

import runnables.CancelTask

import rxcore.Source

import rxfunctions.Mapper
import rxfunctions.ValueConsumer

import rxutil.DisposableBags
import rxutil.ResultSource

import snapshots.SnapshotRegistry

import sources.SourceFactory

import streams.ResourceStream

import subtitles.CueSink

import tasks.TaskResultHandler

import transport.TransportTarget

import uploader.MetricsUploader
import uploader.UploadScheduler

import video.StreamUpdateCallback
import video.VideoCaptureHost

// Dispatches to one of several callbacks, selected by [kind].
class CallbackDispatcher(val target: Any, val kind: Int) :
    AsyncTransform,
    ImageAvailableListener,
    RefreshListener,
    ObserverRegistration,
    CompleterResolver,
    Mapper,
    ValueConsumer,
    GuardedSection,
    ItemConsumer,
    SuccessListener {
    /**
     * The host argument is not kept; kind 7 reaches no branch of its own, and the holder is what
     * attach expects as target.
     */
    constructor(host: VideoCaptureHost, holder: CaptureSessionHolder) : this(holder, 7)

    /**
     * Kinds 8 and 10 treat the target as an ItemMapper; any other kind, including the 22 that
     * onRefresh passes, treats it as a RefreshStep, and a null result passes through the nullable
     * casts.
     */
    override fun map(value: Any): Any? {
        return when (kind) {
            8 -> {
                val mapper = target as ItemMapper
                mapper.invoke(value) as Boolean?
            }

            10 -> {
                val mapper = target as ItemMapper
                mapper.invoke(value) as Source?
            }

            else -> {
                val step = target as RefreshStep
                step.invoke(value) as Source?
            }
        }
    }

    /**
     * Ignores kind: the target must be a SourceFactory whatever kind was given.
     */
    override fun apply(o1: Any?): ResultSource? {
        val factory = target as SourceFactory
        return factory.invoke(o1) as ResultSource?
    }

    /**
     * The read and the reassignment both happen inside the registry lock, so two concurrent
     * disposals cannot each start from the old collection and lose one removal.
     */
    override fun dispose() {
        val observer = target as Function2<*, *, *>
        synchronized(SnapshotRegistry.lock) {
            SnapshotRegistry.applyObservers = SnapshotRegistry.applyObservers.minus(observer)
        }
    }

    override fun accept(o1: Any?) {
        when (kind) {
            3 -> {
                val collector = target as CueCollector
                val data = o1 as CueData
                // The entry's cue timing is derived from the data's cues and duration, keyed by
                // the data's start time.
                val entry = CueEntry(data.startTime, CueTiming.withDuration(data.cues, data.duration))
                // Every entry is kept, even one that is not output now.
                collector.entries.add(entry)
                val outputStart = collector.outputStart
                // Output happens only when the collector's output start holds -9223372036854775807
                // or the entry starts at or after it; with output start 5000, an entry at 4000 is
                // stored but not output, while one at 6000 is output.
                if (outputStart == -9223372036854775807L || data.startTime >= outputStart) {
                    collector.output(entry)
                }
            }

            4 -> {
                val scheduler = target as CueSink
                scheduler.poll(o1 as CueData)
            }

            // Kinds 9 through 25 only forward the value; several kinds share a target type, so the
            // kind decides nothing but the cast, and any return value is dropped.
            9 -> {
                (target as ResultHandler).invoke(o1)
            }

            11 -> {
                (target as ItemMapper).invoke(o1)
            }

            12 -> {
                (target as ResultHandler).invoke(o1)
            }

            13 -> {
                (target as ItemMapper).invoke(o1)
            }

            14 -> {
                (target as ResultHandler).invoke(o1)
            }

            20 -> {
                (target as ResultHandler).invoke(o1)
            }

            21 -> {
                (target as ResultHandler).invoke(o1)
            }

            23 -> {
                (target as RefreshStep).invoke(o1)
            }

            24 -> {
                (target as RefreshStep).invoke(o1)
            }

            25 -> {
                (target as EventHandler).invoke(o1)
            }

            // Kind 26 and every kind not matched above treat the target as a PushHandler.
            26 -> {
                val handler = target as PushHandler
                val count = CoyoFirebaseMessagingService.notificationCount
                handler.invoke(o1)
            }

            else -> {
                val handler = target as PushHandler
                val count = CoyoFirebaseMessagingService.notificationCount
                handler.invoke(o1)
            }
        }
    }

    override fun attach(completer: FutureCompleter): Any? {
        val holder = target as CaptureSessionHolder
        // The completer's hash is stored in the builder's tag bundle under the stream-update key
        // before the callback is added.
        val hash: Int = completer.hashCode()
        (holder.builder.tagBundle as MutableTags).tagMap.put("androidx.camera.video.VideoCapture.streamUpdate", hash)
        // The same flag goes to both the callback and the cancellation task, so cancelling the
        // completer can be seen by the callback.
        val cancelled = AtomicBoolean(false)
        val callback = StreamUpdateCallback(cancelled, completer, holder)
        // The cancellation hook is registered before the callback is added to the builder.
        completer.onCancelled(CancelTask(13, cancelled, holder, callback), ExecutorSource.direct())
        holder.builder.addCaptureCallback(callback)
        // The label combines the key with the hash in hex; a hash of 305419896 gives the key
        // followed by [0x12345678].
        return String.format(
            "%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate",
            completer.hashCode()
        )
    }

    override fun onRefresh() {
        val fragment = target as RefreshFragment
        val viewModel = fragment.viewModel
        // A refresh already in flight makes this a no-op, so repeated triggers do not start
        // parallel chains; a null loading value counts as not loading.
        if (viewModel.loading.value == true) {
            return
        }
        val disposables = viewModel.disposables
        val source = RefreshSource(viewModel, 1)
        val first = RefreshStep(viewModel, 1)
        val mapper = CallbackDispatcher(first, 22)
        val second = RefreshStep(viewModel, 2)
        val cleanup = CallbackDispatcher(second, 23)
        // The dispatcher of kind 22 goes through map's RefreshStep branch and the one of kind 23
        // through accept, so both steps are invoked through this class.
        val stream = ResourceStream(source, mapper, cleanup).runOn(viewModel.scheduler)
        val onError = DefaultFunctions.ERROR_HANDLER
        val third = RefreshStep(viewModel, 3)
        // Kind 24 sends each result to the third RefreshStep through accept; errors go to the
        // default handler.
        val onResult = CallbackDispatcher(third, 24)
        val observer = CallbackObserver(onError, onResult)
        stream.subscribe(observer)
        // Adding the observer to the view model's disposables ties the subscription to that
        // collection.
        DisposableBags.add(disposables, observer)
    }

    override fun execute(): Any? {
        when (kind) {
            15 -> {
                val store = (target as HealthMetricsStorage) as LocalStore

                val marker = MetricsSnapshot.marker
                // The builder starts with no window, no global state, an empty namespace and an
                // empty source list, which the row reader fills from the query rows.
                val builder = MetricsBuilder()
                builder.window = null
                builder.sources = ArrayList()
                builder.global = null
                builder.namespace = ""
                val map = HashMap<Any?, Any?>()
                val database = store.database()
                database.beginTransaction()
                // The transaction is marked successful only after every row is read, and
                // endTransaction runs in finally, so an exception ends it without that mark.
                val snapshot = try {
                    val result = LocalStore.withCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>(),
                        ),
                        RowReader(8, store, map, builder)
                    ) as MetricsSnapshot?
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                return snapshot
            }

            16 -> {
                val store = (target as EventStorage) as LocalStore

                // Events strictly older than now minus the maximum age are removed; at time
                // 1000000 with a maximum age of 600000, the cutoff is 400000.
                val cutoff = store.clock.time() - store.config.maxAge
                val database = store.database()
                database.beginTransaction()
                val deleted = try {
                    val whereArgs = arrayOf(cutoff.toString())
                    // Counts per transport are read before the delete, so each transport's drop is
                    // recorded with MESSAGE_TOO_OLD; the same arguments and transaction make both
                    // statements cover the same rows.
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        whereArgs
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // The returned value is the number of deleted rows.
                    val result = database.delete("events", "timestamp_ms < ?", whereArgs)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                return deleted
            }

            17 -> {
                val store = (target as MetricsUploader).store as LocalStore

                val database = store.database()
                database.beginTransaction()
                try {
                    // Clearing the dropped counts and stamping the upload time share one
                    // transaction, so both apply or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.time()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }

            else -> {
                val scheduler = target as UploadScheduler

                // Targets are loaded inside a store transaction and each one is scheduled; an
                // empty result schedules nothing.
                val contexts = (scheduler.store as LocalStore).inTransaction(StoreQuery(27)) as Iterable<TransportTarget>
                for (context in contexts) {
                    scheduler.workScheduler.schedule(context, 1, false)
                }
                return null
            }
        }
    }

    override fun onImageAvailable(source: ImageSourceProxy) {
        val writer = target as FrameWriter
        // Everything runs under the writer's lock; once the writer is closed, no frame is acquired
        // from the source.
        synchronized(writer.lock) {
            if (!writer.closed) {
                val frame = source.acquireNext()
                if (frame != null) {
                    val image = frame.image()
                    if (image != null) {
                        // The stored timestamp replaces the image's own only when overriding is
                        // enabled and the value is not -1.
                        if (writer.overrideTimestamp) {
                            val timestamp = writer.timestamp
                            if (timestamp != -1L) {
                                image.timestamp = timestamp
                            }
                        }
                        writer.imageWriter.queueInputImage(image)
                    }
                }
                return
            }
        }
    }

    /**
     * Kind 28 sends the result to a TaskResultHandler; every other kind sends it to a
     * ResponseHandler.
     */
    override fun onSuccess(o1: Any?) {
        when (kind) {
            28 -> {
                (target as TaskResultHandler).invoke(o1)
            }

            else -> {
                (target as ResponseHandler).invoke(o1)
            }
        }
    }
}
