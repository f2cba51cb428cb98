/*
 * Routes many unrelated callback interfaces through one class: the integer kind chosen at
 * construction picks the branch that runs, and target is cast to the type that branch expects, so
 * a wrong pairing of kind and target fails with a ClassCastException only when the callback fires.
 * Several callbacks ignore kind and always cast target to one type. Media-session calls can chain:
 * run unwraps target as a PlayerTask, execute hands the player to a ValueConsumer, and accept with
 * kind 11 or 12 waits for the player before changing speed or surface. applyTo updates controller
 * state and then notifies the owner's listeners, checking that it runs on the owner's application
 * looper.
 */
package app.feature

import android.app.PendingIntent
import android.content.Intent
import android.media.session.MediaController
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.view.MenuItem
import android.view.Surface
import app.builders.KeyedBuilder
import app.cameraview.PreviewHost
import app.cameraview.TexturePreview
import app.completion.CompleterResolver
import app.completion.FutureCompleter
import app.concurrent.CompletedFuture
import app.concurrent.FutureResult
import app.contacts.ActionLambda
import app.coroutines.ErrorCallback
import app.enummap.HomeNotificationsFragment
import app.feed.DispatchFunction
import app.feed2.BaseMessageLoader
import app.feed2.NewsFragment
import app.futures.AsyncTransform
import app.logging.AppLog
import login.MultiLambda
import app.mediasession.ConnectionResult
import app.mediasession.ControllerHandle
import app.mediasession.ControllerImpl
import app.mediasession.ControllerUpdate
import app.mediasession.ExtrasChangeNotice
import app.mediasession.PlayerTask
import app.mediasession.PlayerWrapper
import app.mediasession.PositionChecks
import app.mediasession.PositionSnapshot
import app.mediasession.SessionActivityChangeNotice
import app.mediasession.SessionHandle
import app.mediasession.SessionResult
import app.mediasession.SessionStub
import app.mediasession.SessionTask
import app.mediasession.SessionTokenInfo
import app.mediautil.ListenerEvent
import app.mediautil.MediaLog
import app.mediautil.StateChecks
import app.mediautil.ValueConsumer
import app.messaging.PendingDelivery
import app.messaging.WakefulDelivery
import app.notificationsettings.PrefsEditor
import app.playback.AudioSettings
import app.playback.PlaybackSpeed
import app.playback.PlayerListener
import app.playback.TrackInfo
import app.reactions.ReactionPayload
import app.reactions2.ChannelGroupReactions
import app.refresh.RefreshListener
import app.results.ResultCallback
import app.streams.ItemConsumer
import app.streams.ItemMapper
import app.tasks.CompletionListener
import app.tasks.PendingTask
import app.toolbar.MenuItemClickHandler
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import io.ktor.client.plugins.websocket.c_2
import java.util.Objects
import java.util.concurrent.ScheduledFuture

/**
 * Callback adapter whose behaviour is selected by [kind]; [target] holds the object each callback acts on.
 */
class ActionDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : ItemConsumer, ItemMapper, AsyncTransform, CompleterResolver, MenuItemClickHandler, ResultCallback,
    RefreshListener, SessionTask, ValueConsumer, ControllerUpdate, PlayerTask, CompletionListener, ListenerEvent {

    /**
     * Kinds 1, 22 and 23 select specific function types; every other kind treats target as
     * ActionLambda, so an unknown kind does not fail on the branch choice but on that cast.
     */
    override fun map(value: Any): Any? = when (kind) {
        1 -> (target as DispatchFunction).invoke(value)
        22 -> (target as c_2).invoke(value)
        23 -> (target as MultiLambda).invoke(value)
        else -> (target as ActionLambda).invoke(value)
    }

    /**
     * Ignores input and kind; the returned result comes straight from the preview implementation's
     * waitForNextFrame.
     */
    override fun apply(input: Any?): FutureResult = (target as PreviewHost).implementation.waitForNextFrame()

    override fun onResult(result: Any?) {
        val fragment = target as CommentsFragment
        // A null Uri means nothing was picked; then only the log message is written and the view
        // model is not called.
        val uri = result as Uri?
        if (uri != null) {
            fragment.viewModel().onMediaSelected(uri)
            return
        }
        AppLog.instance.log("No media selected")
    }

    override fun accept(item: Any?) {
        when (kind) {
            0 -> (target as ItemCallback).invoke(item)
            11 -> {
                val target = target as PlaybackSpeed
                val item = item as PlayerWrapper
                // Waits on blockUntilReady first, so the speed is not applied until that call
                // returns.
                item.blockUntilReady()
                item.player.setPlaybackSpeed(target)
            }
            12 -> {
                val target = target as Surface?
                val item = item as PlayerWrapper
                item.blockUntilReady()
                item.player.run {
                    // checkThread runs first, ahead of the surface swap and the size report.
                    checkThread()
                    setSurface(target)
                    // Clearing the surface with null reports a size of 0 by 0, while setting a
                    // surface reports -1 by -1.
                    val idx = if (target == null) 0 else -1
                    onSurfaceSizeChanged(idx, idx)
                }
            }
            16, 17, 18, 19, 20 -> (target as ErrorCallback).invoke(item)
            else -> (target as ErrorCallback).invoke(item)
        }
    }

    /**
     * The result with code 0 is sent only while the session is not released; the same completed
     * NULL_RESULT is returned either way, so the return value does not show which path ran.
     */
    override fun run(session: SessionHandle, controller: ControllerHandle, sequenceNumber: Int): Any? {
        val task = target as PlayerTask
        if (!session.isReleased()) {
            task.execute(session.player, controller)
            SessionStub.sendSessionResult(controller, sequenceNumber, SessionResult(0))
        }
        return CompletedFuture.NULL_RESULT
    }

    /**
     * Stores the completer in the texture preview so it can be completed later; the returned
     * string is a fixed tag that does not depend on the completer.
     */
    override fun attach(completer: FutureCompleter): Any? {
        (target as TexturePreview).nextFrameCompleter.set(completer)
        return "textureViewImpl_waitForNextFrame"
    }

    override fun onRefresh() {
        when (kind) {
            // Kind 6 refreshes the news list only; every other kind expects a
            // HomeNotificationsFragment and refreshes the list and then the summary.
            6 -> (target as NewsFragment).viewModel().refresh()
            else -> {
                (target as HomeNotificationsFragment).let {
                    it.viewModel().refresh()
                    it.viewModel().refreshSummary()
                }
            }
        }
    }

    /**
     * Ignores controller and forwards only the player, so the ValueConsumer in target receives
     * just the wrapper.
     */
    override fun execute(player: PlayerWrapper, controller: ControllerHandle) {
        (target as ValueConsumer).accept(player)
    }

    override fun applyTo(controller: ControllerImpl) {
        when (kind) {
            7 -> {
                val snapshot = target as PositionSnapshot
                // The snapshot is applied only when connected and pendingUpdates is empty;
                // otherwise it is dropped.
                if (controller.isConnected() && controller.pendingUpdates.isEmpty()) {
                    val current = controller.playerState.position
                    // The snapshot must be strictly newer: current eventTimeMs 1000 with snapshot
                    // 1200 passes, while 1200 against 1200 does not, and PositionChecks.matches
                    // must also hold.
                    if (current.eventTimeMs < snapshot.eventTimeMs && PositionChecks.matches(snapshot, current)) {
                        controller.playerState = controller.playerState.withPosition(snapshot)
                    }
                }
            }
            8 -> {
                val sessionActivity = target as PendingIntent?
                if (controller.isConnected() && !Objects.equals(controller.sessionActivity, sessionActivity)) {
                    controller.sessionActivity = sessionActivity
                    val owner = controller.owner
                    // Fails unless called on the owner's application handler looper, before any
                    // listener is notified.
                    StateChecks.require(Looper.myLooper() == owner.applicationHandler.looper)
                    owner.notifyListeners(SessionActivityChangeNotice(controller, sessionActivity))
                }
            }
            9 -> {
                val extras = target as Bundle?
                if (controller.isConnected()) {
                    // Old values are captured before rebuilding so the notice can report whether
                    // layout and buttons really changed.
                    val oldLayout = controller.resolvedLayout
                    val oldButtons = controller.resolvedButtons
                    controller.sessionExtras = extras
                    controller.resolvedLayout = ControllerImpl.buildLayout(
                        controller.layoutSource,
                        controller.commandButtons,
                        controller.sessionCommands,
                        controller.availableCommands,
                        extras
                    )
                    // Buttons are built from the freshly rebuilt layout, so the layout must be
                    // computed first.
                    controller.resolvedButtons = ControllerImpl.buildButtons(
                        controller.resolvedLayout,
                        controller.commandButtons,
                        controller.sessionExtras,
                        controller.sessionCommands,
                        controller.availableCommands
                    )
                    val layoutChanged = !controller.resolvedLayout.equals(oldLayout)
                    val buttonsChanged = !controller.resolvedButtons.equals(oldButtons)
                    controller.owner.notifyListeners(ExtrasChangeNotice(controller, extras, buttonsChanged, layoutChanged))
                }
            }
            else -> {
                val result = target as ConnectionResult
                val token = controller.token
                val owner = controller.owner
                // A non-null sessionBinder means a connection result was already applied; a second
                // result releases the owner instead of overwriting state.
                if (controller.sessionBinder != null) {
                    MediaLog.warn(
                        "MCImplBase",
                        "Cannot be notified about the connection result many times. Probably a bug or malicious app."
                    )
                    owner.release()
                } else {
                    val buttons = result.customButtons
                    val extras = result.sessionExtras
                    controller.sessionBinder = result.sessionBinder
                    controller.sessionActivity = result.sessionActivity
                    controller.sessionCommands = result.sessionCommands
                    controller.sessionPlayerCommands = result.sessionPlayerCommands
                    controller.connectionCommands = result.connectionCommands
                    // availableCommands combines both command sets and must be set before
                    // buildLayout and buildButtons, which read it.
                    controller.availableCommands = ControllerImpl.combineCommands(
                        controller.sessionPlayerCommands,
                        controller.connectionCommands
                    )
                    controller.commandButtons = result.commandButtons
                    controller.layoutSource = result.layoutSource
                    controller.resolvedLayout = ControllerImpl.buildLayout(
                        controller.layoutSource,
                        controller.commandButtons,
                        controller.sessionCommands,
                        controller.availableCommands,
                        extras
                    )
                    controller.resolvedButtons = ControllerImpl.buildButtons(
                        controller.resolvedLayout,
                        controller.commandButtons,
                        extras,
                        controller.sessionCommands,
                        controller.availableCommands
                    )
                    // Collects the custom-action buttons; the built result is not kept.
                    val builder = KeyedBuilder(4)
                    for (index in 0 until buttons.size) {
                        val button = buttons[index]
                        val command = button.sessionCommand
                        if (command != null && command.commandCode == 0) {
                            builder.put(command.customAction, button)
                        }
                    }
                    builder.build()
                    controller.playerState = result.playerState
                    // The result's platform token takes priority and the token's own is the
                    // fallback; with neither, no platform MediaController is created.
                    val platformToken = result.platformToken ?: token.impl.platformToken
                    if (platformToken != null) {
                        controller.platformController = MediaController(controller.context, platformToken)
                    }
                    try {
                        // If linking fails, the owner is released and the method returns before
                        // connectedToken, sessionExtras or the connected flag are set.
                        result.sessionBinder.asBinder().linkToDeath(controller.deathRecipient, 0)
                    } catch (e: RemoteException) {
                        owner.release()
                        return
                    }
                    val tokenData = token.impl
                    controller.connectedToken = SessionTokenInfo(
                        tokenData.uid,
                        result.libraryVersion,
                        result.interfaceVersion,
                        tokenData.packageName,
                        result.sessionBinder,
                        result.tokenExtras,
                        platformToken
                    )
                    controller.sessionExtras = extras
                    StateChecks.require(Looper.myLooper() == owner.applicationHandler.looper)
                    // connected must still be false here, so it is switched to true only once.
                    StateChecks.require(!owner.connected)
                    owner.connected = true
                    val holder = owner.connectionHolder
                    holder.connectionAccepted = true
                    // connectionAccepted is set regardless, but the holder completes only if a
                    // controller is already pending.
                    val pending = holder.pendingController
                    if (pending != null) {
                        holder.complete(pending)
                    }
                }
            }
        }
    }

    /**
     * Kind 28 reports audio settings; any other kind treats target as TrackInfo and reports track
     * changes.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            28 -> {
                val target = target as AudioSettings
                (listener as PlayerListener).onAudioSettingsChanged(target)
            }
            else -> {
                val target = target as TrackInfo
                (listener as PlayerListener).onTracksChanged(target)
            }
        }
    }

    override fun onComplete(task: PendingTask) {
        when (kind) {
            // Kind 25 completes a wakeful delivery for the Intent, which may be null; 26 sets a
            // null result; other kinds cancel the scheduled future without interrupting it.
            25 -> WakefulDelivery.complete(target as Intent?)
            26 -> (target as PendingDelivery).completion.setResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The sheet opens only for the reactions item and only when state, data and the channel,
        // message and organization ids are all non-null; any missing value does nothing.
        if (item.itemId == R.id.menu_reactions) {
            val target = target as BaseMessageLoader
            (target.viewModel().newsState.currentValue())?.let { state ->
                state.data()?.let { newsItem ->
                    newsItem.channelId?.let { channelId ->
                        newsItem.messageId?.let { messageId ->
                            newsItem.organizationId?.let { organizationId ->
                                val sheet = ChannelGroupReactions()
                                sheet.show(
                                    target.requireActivity().supportFragmentManager,
                                    ReactionPayload(
                                        channelId,
                                        messageId,
                                        organizationId,
                                        newsItem.itemId
                                    ),
                                    false,
                                    PrefsEditor(20, target, newsItem)
                                )
                            }
                        }
                    }
                }
            }
        }
        // Returns true for every item, including items other than the reactions entry.
        return true
    }

    /**
     * The Int argument is ignored and kind is always 8, the applyTo branch that updates
     * sessionActivity.
     */
    constructor(unusedKind: Int, target: PendingIntent?) : this(target, 8)
}
