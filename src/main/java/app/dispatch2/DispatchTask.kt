/*
 * Runs one of about thirty unrelated jobs on a single target object, chosen by an integer id.
 * Nearly every id casts the target to the type it expects and then calls into that object. Most
 * cases are a single call or a guarded state change. The larger cases load an emoji typeface,
 * merge queued text-input commands, flush pending metadata keys, and compare accessibility node
 * snapshots for content capture. The class keeps no state of its own apart from the target and the
 * id, so each run reads and writes only the target's fields.
 */
package app.dispatch2

import accessibility.NodeEntry
import accessibility.NodeSnapshot
import actions.CompletionAction
import android.os.Process
import android.os.Trace
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.video.internal.compat.quirk.DeactivateEncoderSurfaceBeforeStopEncoderQuirk
import androidx.lifecycle.Y_2
import camera.CameraController
import camera.CameraSession
import camera.CaptureRequestHolder
import camera.ObserverMap
import camera.StateObserver
import capture.CaptureTask
import casts.TypeErrors
import com.google.android.material.carousel.CarouselLayoutManager
import app.adapter.CoreHolder
import common.TraceLabels
import completable.CompletableOperator
import contentcapture.ContentCaptureEvent
import contentcapture.ContentCaptureEventType
import contentcapture.ContentCaptureSync
import diagnostics.ErrorFactory
import emoji.FontMetadataLoader
import encoding.EncoderState
import filters.FrameFilter
import fragments.FragmentManager
import fragments.HostFragment
import frames.FrameQueue
import futures.Completer
import futures.SettableFuture
import handlerimpl.LooperHandler
import io.FileMapping
import java.nio.MappedByteBuffer
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import keyboard.KeyboardControl
import logs.Logger
import lookup.ConfigLookup
import messaging.Heartbeat
import metadata.PendingKeys
import operators.CompletableAdapter
import operators.FilteredStream
import pipeline.VideoSurface
import quirks.DeviceQuirks
import recorder.EncoderTask
import recorder.SetupAttempt
import recorder.VideoRecorder
import recording.ActiveRecording
import retry.RetrySetup
import runtime.MetadataRepo
import runtime.RetryHolder
import semantics.SemanticsKey
import semantics.SemanticsKeys
import session.SessionMetadata
import sheet.CollapseTask
import sheet.RestartTask
import signals.StopSignal
import sources.CompletableSource
import storage.KeyMap
import storage.MetadataStore
import support.DeferredAction
import support.ResponseLogging
import support.SetupParams
import sync.SyncJob
import text.AnnotatedText
import textinput.InputCommand
import textinput.TextInputSession
import threads.ThreadChecks
import typeface.TypefaceSupport
import ui.SearchScreen
import ui.UiAction
import viewmodel.ViewModelLazy
import views.ViewController

/**
 * Pairs a target with an id. The target's runtime type must match what that id's case casts to, or
 * run throws ClassCastException. The same instance can run again, and each run acts on the
 * target's fields as they are at that moment.
 */
class DispatchTask(
    @JvmField val target: Any,
    @JvmField val taskId: Int
) : Runnable {

    /**
     * Fetches font info, builds a typeface and a MetadataRepo from it, and reports the outcome to
     * the loader's callback. Any throw from fetching, building, notifying or cleaning up goes to
     * the catch, which reports onFailed and calls cleanUp.
     */
    private fun loadEmojiTypeface() {
        val loader = target as FontMetadataLoader
        synchronized(loader.lock) {
            // If no callback is registered, the method returns before any font is fetched, and
            // cleanUp is not called on this path.
            if (loader.callback == null) return
        }

        try {
            val result = loader.retrieveFontInfo()
            val resultCode = result.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) {
                }
            }
            // Any nonzero result code throws here, including code 2 after the block above, so the
            // catch delivers it to onFailed. Only code 0 continues to building.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }

            // Each beginSection is paired with an endSection in a finally block. The nested
            // sections therefore close in reverse order even when building throws partway through.
            val metadataRepo = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val context = loader.context
                val fonts = arrayOf(result)
                Trace.beginSection(TraceLabels.label("TypefaceCompat.createFromFontInfo"))
                val typeface = try {
                    TypefaceSupport.impl.createFromFontInfo(context, fonts, 0)
                } finally {
                    Trace.endSection()
                }

                // The font file is memory-mapped from the result's uri. A null buffer or a null
                // typeface both throw here, so neither null value reaches MetadataRepo.
                val buffer: MappedByteBuffer? = FileMapping.mmap(
                    loader.context,
                    result.uri
                )
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }

                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                try {
                    MetadataRepo(
                        typeface,
                        com.bumptech.glide.c_2.y(buffer)
                    )
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }

            // The callback is read again under the lock. If it is null by now, no notification
            // happens, but cleanUp still runs.
            synchronized(loader.lock) {
                loader.callback?.onLoaded(metadataRepo)
            }
            // A throw from cleanUp on this path also reaches the catch, which reports onFailed and
            // calls cleanUp a second time.
            loader.cleanUp()
        } catch (t: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.onFailed(t)
            }
            loader.cleanUp()
        }
    }

    /**
     * Dispatches on taskId. Ids 0 to 28 each have their own case, and any other value, including a
     * negative one, falls to the else case.
     */
    override fun run() {
        when (taskId) {

            // --- BLOCK 0 ---
            0 -> {
                // The completer is completed with null and then cleared. A second run of the same
                // target sees null and does nothing.
                target as PendingCompletion
                val completer = target.completer as Completer?
                if (completer != null) {
                    completer.set(null)
                    target.completer = null
                }
            }

            // --- BLOCK 1 ---
            1 -> {
                // Sets the stop flag. Readers of the same AtomicBoolean see true from then on.
                target as StopSignal
                (target.flag as AtomicBoolean).set(true)
            }

            // --- BLOCK 2 ---
            2 -> {
                target as DeferredAction
                target.perform()
            }

            // --- BLOCK 3 ---
            3 -> {
                // Marks the capture task's tracker as aborted only when it has neither finished
                // nor already aborted. The main-thread assertion runs first, so calling this off
                // the main thread fails before the flag changes. If the lazy value is null,
                // nothing happens.
                target as ResponseLogging
                val task = (target.holder as ViewModelLazy).value as CaptureTask?
                if (task != null) {
                    val tracker = task.tracker
                    ThreadChecks.assertMainThread()
                    if (!tracker.finished && !tracker.aborted) {
                        tracker.aborted = true
                    }
                }
            }

            // --- BLOCK 4 ---
            4 -> {
                target as CollapseTask
                // stop(false) is called only when the controller state is 4. Any other state
                // leaves the controller untouched.
                if (target.controller.state == 4) {
                    target.controller.stop(false)
                }
            }

            // --- BLOCK 5 ---
            5 -> {
                target as RestartTask
                // restart is called only when the controller state is 9. Otherwise the task does
                // nothing.
                if (target.controller.state == 9) {
                    target.controller.restart()
                }
            }

            // --- BLOCK 6 ---
            6 -> (target as SettableFuture).cancel(true)

            // --- BLOCK 7 ---
            7 -> {
                // Writes "\r\n" to the transport and merges that write with a completable built
                // from the filtered incoming frames. It subscribes with CompletionAction(3), logs
                // the ping and schedules the next heartbeat.
                val hh = target as Heartbeat
                val connection = hh.session.connection
                val line = connection.transport.write("\r\n")
                val frames = connection.frames()
                val filter = FrameFilter(13)
                val filtered = FilteredStream(frames, filter, 0)
                val adapter = CompletableAdapter(filtered)
                val sources = arrayOf<CompletableSource>(CompletableOperator(adapter, 6), line)
                val merged = CompletableOperator(sources, 0)
                CompletableOperator(merged, 5).subscribe(CompletionAction(3))

                Log.d("a", "PING >>>")
                // scheduleNext is called as soon as subscribe returns, so the next heartbeat is
                // scheduled here whether or not this ping has completed.
                hh.scheduleNext()
            }

            // --- BLOCK 8 ---
            8 -> {
                target as Runnable
                // Raises the calling thread to audio priority before running the wrapped runnable.
                // The new priority stays on that thread after the runnable returns.
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO)
                target.run()
            }

            // --- BLOCK 9 ---
            9 -> FrameQueue.drain(target as FrameQueue)

            // --- BLOCK 10 ---
            10 -> {
                // Clears queuedTask before reading the keys. A marked key map is then copied under
                // two locks, the target's and then the map's, into an unmodifiable snapshot, and
                // the mark is reset.
                target as PendingKeys
                @Suppress("UNCHECKED_CAST")
                (target.queuedTask as AtomicReference<Any?>).set(null)
                var pending: Map<String, String>? = null
                synchronized(target) {
                    @Suppress("UNCHECKED_CAST")
                    val keysRef = target.keysRef as AtomicMarkableReference<KeyMap>
                    // The mark says whether the keys changed since the last write. When it is
                    // unmarked, pending stays null and nothing is written.
                    if (keysRef.isMarked) {
                        val reference = keysRef.reference
                        synchronized(reference) {
                            pending = Collections.unmodifiableMap(
                                HashMap(reference.entries)
                            )
                        }

                        // This reads the same keysRef again and clears only the mark, keeping the
                        // current map as the reference.
                        val dropped = target.keysRef as AtomicMarkableReference<KeyMap>
                        dropped.set(dropped.reference, false)
                    } else {
                        pending = null
                    }
                }

                // The store write runs after both locks are released, using the copy. Later
                // changes to the live map therefore do not affect this write.
                pending?.let {
                    val owner = target.owner as SessionMetadata
                    (owner.store as MetadataStore).writeKeys(owner.sessionId as String, it, target.internal)
                }
            }

            // --- BLOCK 11 ---
            11 -> loadEmojiTypeface()

            // --- BLOCK 12 ---
            12 -> {
                target as ViewController
                target.refresh()
            }

            // --- BLOCK 13 ---
            13 -> {
                // Applies the text-input commands queued since the last frame. It clears
                // frameCallback, folds the commands into at most one restart and at most one show
                // or hide, and then clears the queue.
                target as TextInputSession
                val controller = target.controller
                target.frameCallback = null
                val commands = target.pendingCommands
                val view = target.view
                // Another text editor holds focus: drop the queued commands.
                if (!view.isFocused) {
                    // When this view is not focused and the focused view in its root is a text
                    // editor, the queued commands are dropped unapplied. An unfocused view with no
                    // focused editor still applies them.
                    val focused = view.rootView.findFocus()
                    if (focused != null && focused.onCheckIsTextEditor()) {
                        commands.clear()
                        return
                    }
                }

                // The commands are folded in order, and the last relevant one wins. For example,
                // ordinals 1 then 2 give restart false and show false, because ordinal 2 is
                // ignored once restart is false. A lone ordinal 2 or 3 leaves restart null and
                // sets show from whether the command is ShowKeyboard.
                var restartInput: Boolean? = null
                var showKeyboard: Boolean? = null
                val content = commands.content
                val size = commands.size
                for (index in 0 until size) {
                    val command = content[index] as InputCommand
                    when (command.ordinal) {
                        0 -> {
                            restartInput = true
                            showKeyboard = true
                        }
                        1 -> {
                            restartInput = false
                            showKeyboard = false
                        }
                        2, 3 -> if (restartInput != false) {
                            showKeyboard = command == InputCommand.ShowKeyboard
                        }
                    }
                }
                // The queue is emptied on both paths, whether the commands were applied here or
                // dropped above.
                commands.clear()

                // A true restart is applied before the keyboard is shown or hidden. A false
                // restart is applied after it, and a null restart is never applied.
                if (restartInput == true) {
                    ((controller.inputMethodManager as Lazy<*>).value as InputMethodManager)
                        .restartInput(controller.view as View)
                }
                val show = showKeyboard
                // A null value means no command asked for the keyboard, so its visibility is left
                // as it is.
                if (show != null) {
                    if (show) {
                        ((controller.keyboard as KeyboardControl).delegate as KeyboardControl).show()
                    } else {
                        ((controller.keyboard as KeyboardControl).delegate as KeyboardControl).hide()
                    }
                }
                if (restartInput == false) {
                    ((controller.inputMethodManager as Lazy<*>).value as InputMethodManager)
                        .restartInput(controller.view as View)
                }
            }

            // --- BLOCK 14 ---
            14 -> {
                target as CameraSession
                target.close()
            }

            // --- BLOCK 15 ---
            15 -> {
                target as CameraController
                // The release request is recorded before tryRelease is called, so tryRelease sees
                // the flag even if it then decides to defer the release.
                target.releaseRequested = true
                target.tryRelease()
            }

            // --- BLOCK 16 ---
            16 -> {
                // Notifies every observer registered on the holder. A null map means there is no
                // one to notify.
                val map = (target as CoreHolder).observers as ObserverMap?
                if (map != null) {
                    @Suppress("UNCHECKED_CAST")
                    for (observer in map.values as Collection<StateObserver>) {
                        observer.notifyState()
                    }
                }
            }

            // --- BLOCK 17 ---
            17 -> {
                target as EncoderState
                // As in the camera case, the release flag is set before tryRelease reads it.
                target.releaseRequested = true
                target.tryRelease()
            }

            // --- BLOCK 18 ---
            18 -> {
                // This matches the CoreHolder case, but the observer map is read from the lazy
                // holder instead.
                val map = (target as ViewModelLazy).observers as ObserverMap?
                if (map != null) {
                    @Suppress("UNCHECKED_CAST")
                    for (observer in map.values as Collection<StateObserver>) {
                        observer.notifyState()
                    }
                }
            }

            // --- BLOCK 19 ---
            19 -> {
                target as HostFragment
                val owner = target.viewOwner
                val bundle = target.savedViewState
                // The saved view state is restored into the owner's controller and then cleared,
                // so a later run restores nothing again.
                owner.savedStateController.restore(bundle)
                target.savedViewState = null
            }

            // --- BLOCK 20 ---
            20 -> {
                target as FragmentManager
                // Throws the error from TypeErrors.unexpected as soon as at least one listener is
                // registered. An empty listener collection passes without effect.
                val iterator = target.listeners.iterator()
                if (iterator.hasNext()) {
                    throw TypeErrors.unexpected(iterator)
                }
            }

            // --- BLOCK 21 ---
            21 -> (target as CarouselLayoutManager).C0()

            // --- BLOCK 22 ---
            22 -> (target as SearchScreen).reload()

            // --- BLOCK 23 ---
            23 -> {
                target as ActiveRecording
                Logger.warn("Recorder", "The source didn't become non-streaming before timeout. Waited 1000ms")
                // After the timeout warning, the encoder surface is stopped only on devices where
                // the deactivate-before-stop quirk is present. On other devices, only the log line
                // results.
                if (DeviceQuirks.all.get(DeactivateEncoderSurfaceBeforeStopEncoderQuirk::class.java) != null) {
                    VideoRecorder.stopEncoderSurface(target)
                }
            }

            // --- BLOCK 24 ---
            24 -> {
                // A cancelled attempt is skipped. Otherwise, once the recorder's setup future
                // completes, a RetrySetup carrying this attempt, its params and its surface is run
                // on the recorder's executor.
                val retry = (target as RetryHolder).attempt as SetupAttempt
                if (!retry.cancelled) {
                    Logger.warn("Recorder", "Retry setupVideo #${retry.attemptNumber}")
                    val params = retry.params as SetupParams
                    val surface = retry.surface as VideoSurface
                    val recorder = retry.recorder as VideoRecorder
                    recorder.setupFuture().addListener(
                        RetrySetup(12, retry, params, surface),
                        recorder.executor
                    )
                }
            }

            // --- BLOCK 25 ---
            25 -> (target as EncoderTask).finish()

            // --- BLOCK 26 ---
            26 -> ((target as CaptureRequestHolder).completer as Completer).set(null)

            // --- BLOCK 27 ---
            27 -> {
                target as SyncJob
                val handler = target.handler
                // The UiAction is posted to the handler's looper instead of being run inline, so
                // it runs later on that looper's thread.
                val action = UiAction(target, 18)
                (handler as LooperHandler).post(action)
            }

            // --- BLOCK 28 ---
            28 -> {
                target as ContentCaptureSync
                // When content capture is disabled, the whole block is skipped, and previousNodes,
                // previousRoot and checkingForUpdates stay as they were.
                val enabled = target.isEnabled()
                val previous = target.previousNodes
                val view = target.view
                if (enabled) {
                    // Layout is flushed first so that the semantics nodes read below reflect the
                    // latest layout.
                    view.flushLayout(true)

                    // Nodes that were present before but are gone now disappear.
                    val previousKeys = previous.keys
                    val previousMeta = previous.metadata
                    // The node maps are scanned in groups of eight slots, with one metadata word
                    // per group. The last group scanned is size minus 2, so a metadata array of
                    // size 3 scans groups 0 and 1, and a size below 2 scans nothing.
                    val lastPreviousGroup = previousMeta.size - 2
                    if (lastPreviousGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = previousMeta[group]
                            // When the masked expression equals the constant, the whole group is
                            // skipped without reading any of its slots.
                            if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                                // Gives 8 slots for every group before the last and 7 for the last
                                // group. For group 1 of last 2, the difference is -1, its inverse
                                // is 0 and the shift gives 0, so 8. At the last group the
                                // difference is 0, its inverse is -1 and the shift gives 1, so 7.
                                val slots = 8 - ((group - lastPreviousGroup).inv() ushr 31)
                                for (slot in 0 until slots) {
                                    // A low byte below 128 marks a slot that holds a key. Shifting
                                    // the word right by 8 after each slot brings the next slot's
                                    // byte to the bottom.
                                    if ((word and 0xffL) < 128L) {
                                        // The slot index is group times 8 plus slot, so group 2,
                                        // slot 3 reads key 19.
                                        val id = previousKeys[(group shl 3) + slot]
                                        // An id that was present before but is absent from the
                                        // current nodes produces a VIEW_DISAPPEAR event with the
                                        // target's timestamp and a signal on changes. trySend does
                                        // not suspend.
                                        if (!target.currentNodes().contains(id)) {
                                            target.pendingEvents.add(
                                                ContentCaptureEvent(
                                                    id,
                                                    target.timestamp,
                                                    ContentCaptureEventType.VIEW_DISAPPEAR,
                                                    null
                                                )
                                            )
                                            target.changes.trySend(Unit)
                                        }
                                    }
                                    word = word shr 8
                                }
                                if (slots != 8) {
                                    break
                                }
                            }
                            if (group == lastPreviousGroup) {
                                break
                            }
                            group++
                        }
                    }

                    // Children are diffed against the previous root after disappear events are
                    // queued and before text changes are compared. previousRoot is replaced only
                    // at the end of this block.
                    target.diffChildren(view.semanticsOwner.rootNode(), target.previousRoot)

                    // Report text changes of the current nodes against their previous snapshots.
                    val current = target.currentNodes()
                    val currentKeys = current.keys
                    val currentMeta = current.metadata
                    val lastCurrentGroup = currentMeta.size - 2
                    if (lastCurrentGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = currentMeta[group]
                            if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                                val slots = 8 - ((group - lastCurrentGroup).inv() ushr 31)
                                var slot = 0
                                while (slot < slots) {
                                    if ((word and 0xffL) < 128L) {
                                        val id = currentKeys[(group shl 3) + slot]
                                        // old is null for a node that appeared since the last
                                        // snapshot. The entry must exist because its id came from
                                        // the current keys, and a missing node throws a failure.
                                        val old = previous.get(id) as NodeSnapshot?
                                        val entry = current.get(id) as NodeEntry?
                                        val newNode = entry?.node
                                        if (newNode == null) {
                                            throw ErrorFactory.failure("no value for specified key")
                                        }
                                        val nodeId = newNode.id
                                        val config = newNode.config
                                        val properties = config.properties
                                        // For a new node, each text key in its properties reports
                                        // the first AnnotatedText as a string. With no text list,
                                        // or an empty one, null.toString() reports "null".
                                        if (old == null) {
                                            val propertyKeys = properties.elements
                                            val propertyMeta = properties.metadata
                                            val lastKeyGroup = propertyMeta.size - 2
                                            if (lastKeyGroup >= 0) {
                                                var keyGroup = 0
                                                while (true) {
                                                    var keyWord = propertyMeta[keyGroup]
                                                    if (((keyWord.inv() shl 7) and keyWord and -9187201950435737472L)
                                                        != -9187201950435737472L
                                                    ) {
                                                        val keySlots = 8 - ((keyGroup - lastKeyGroup).inv() ushr 31)
                                                        for (keySlot in 0 until keySlots) {
                                                            if ((keyWord and 0xffL) < 128L) {
                                                                val key = propertyKeys[(keyGroup shl 3) + keySlot] as SemanticsKey?
                                                                val textKey = SemanticsKeys.text
                                                                if (key == textKey) {
                                                                    val list = ConfigLookup.getOrNull(config, textKey) as List<*>?
                                                                    target.notifyTextChanged(
                                                                        nodeId,
                                                                        (if (list != null) list.firstOrNull() as AnnotatedText? else null).toString()
                                                                    )
                                                                }
                                                            }
                                                            keyWord = keyWord shr 8
                                                        }
                                                        if (keySlots != 8) {
                                                            break
                                                        }
                                                    }
                                                    if (keyGroup == lastKeyGroup) {
                                                        break
                                                    }
                                                    keyGroup++
                                                }
                                            }
                                        } else {
                                            // For a known node, a change is reported only when the
                                            // first text value differs from the old snapshot's,
                                            // compared with !=. Equal texts produce no call.
                                            val propertyKeys = properties.elements
                                            val propertyMeta = properties.metadata
                                            val lastKeyGroup = propertyMeta.size - 2
                                            if (lastKeyGroup >= 0) {
                                                var keyGroup = 0
                                                while (true) {
                                                    var keyWord = propertyMeta[keyGroup]
                                                    if (((keyWord.inv() shl 7) and keyWord and -9187201950435737472L)
                                                        != -9187201950435737472L
                                                    ) {
                                                        val keySlots = 8 - ((keyGroup - lastKeyGroup).inv() ushr 31)
                                                        for (keySlot in 0 until keySlots) {
                                                            if ((keyWord and 0xffL) < 128L) {
                                                                val key = propertyKeys[(keyGroup shl 3) + keySlot] as SemanticsKey?
                                                                val textKey = SemanticsKeys.text
                                                                if (key == textKey) {
                                                                    val oldList = ConfigLookup.getOrNull(old.config, textKey) as List<*>?
                                                                    val oldText = if (oldList != null) oldList.firstOrNull() as AnnotatedText? else null
                                                                    val newList = ConfigLookup.getOrNull(config, textKey) as List<*>?
                                                                    val newText: AnnotatedText?
                                                                    if (newList != null) {
                                                                        newText = newList.firstOrNull() as AnnotatedText?
                                                                    } else {
                                                                        newText = null
                                                                    }
                                                                    if (oldText != newText) {
                                                                        // When the new text is missing, toString on null
                                                                        // sends "null", as in the new-node branch.
                                                                        target.notifyTextChanged(nodeId, newText.toString())
                                                                    }
                                                                }
                                                            }
                                                            keyWord = keyWord shr 8
                                                        }
                                                        if (keySlots != 8) {
                                                            break
                                                        }
                                                    }
                                                    if (keyGroup == lastKeyGroup) {
                                                        break
                                                    }
                                                    keyGroup++
                                                }
                                            }
                                        }
                                    }
                                    slot++
                                    word = word shr 8
                                }
                                if (slots != 8) {
                                    break
                                }
                            }
                            if (group == lastCurrentGroup) {
                                break
                            }
                            group++
                        }
                    }

                    // previous is cleared only after both passes above have finished reading it,
                    // since both compare against it.
                    previous.clear()

                    // Snapshot the current nodes for the next comparison.
                    val latest = target.currentNodes()
                    val latestKeys = latest.keys
                    val latestValues = latest.values
                    val latestMeta = latest.metadata
                    val lastLatestGroup = latestMeta.size - 2
                    if (lastLatestGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = latestMeta[group]
                            if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                                val slots = 8 - ((group - lastLatestGroup).inv() ushr 31)
                                for (slot in 0 until slots) {
                                    if ((word and 0xffL) < 128L) {
                                        val index = (group shl 3) + slot
                                        val id = latestKeys[index]
                                        val entry = latestValues[index] as NodeEntry
                                        // currentNodes() is called again for each snapshot, not
                                        // reused from latest.
                                        previous.put(id, NodeSnapshot(entry.node, target.currentNodes()))
                                    }
                                    word = word shr 8
                                }
                                if (slots != 8) {
                                    break
                                }
                            }
                            if (group == lastLatestGroup) {
                                break
                            }
                            group++
                        }
                    }

                    // The root snapshot is replaced and checkingForUpdates is reset only on the
                    // enabled path, after all events for this pass have been queued.
                    target.previousRoot = NodeSnapshot(view.semanticsOwner.rootNode(), target.currentNodes())
                    target.checkingForUpdates = false
                }
            }

            // --- BLOCK 29 ---
            else -> {
                // Any id other than 0 to 28 lands here, and the target must then be a Y_2.
                val n = target as Y_2
                val registry = n.L

                // When i is 0, D is set and ON_PAUSE is passed to f on L.
                if (n.i == 0) {
                    n.D = true
                    registry.f(androidx.lifecycle.v_2.ON_PAUSE)
                }

                // ON_STOP is passed only when e is 0 and D is true. D may have been set just
                // above, so a single run can pass both ON_PAUSE and ON_STOP.
                if (n.e == 0 && n.D) {
                    registry.f(androidx.lifecycle.v_2.ON_STOP)
                    n.I = true
                }
            }
        }
    }
}
