/*
 * Applies one boolean to one of several targets, chosen by kind. Kind 0 toggles a
 * Camera2ControlImpl's active state: activating it dispatches options queued while it was
 * inactive, and deactivating it fails and drops the outstanding completer. The remaining kinds
 * show a card title with accessibility focus, fade in a panel, update dashboard or player flags,
 * mute an audio source, or let a camera handle reopen. The target is cast without a check, so it
 * must match kind or a ClassCastException is thrown.
 */
package app.dispatch2

import android.view.View
import app.notificationsettings.ViewBindingProperty
import audio.SourceController
import binding.CardBinding
import binding.PanelBinding
import camera.CameraControlCore
import camera.CameraHandle
import camera.ControlResolver
import concurrent.FutureCompleter
import dashboard.AudioToggle
import dashboard.DashboardState
import events.FlagChangedEvent
import executor.OrderedExecutor
import futures.ChainedFuture
import kotlin.jvm.internal.v_2
import login.GroupedResultAdapter
import login.ResultPanel
import media.PlatformInfo
import player.PlayerHolder
import sync.SyncRangeMerger
import views.ViewAnimUtils
import androidx.camera.core.CameraControl

class StateUpdateTask(
    val enabled: Boolean,
    val kind: Int,
    val target: Any
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val control = target as Camera2ControlImpl
                val enabled = enabled

                // An unchanged state does nothing, so repeated activations neither dispatch twice
                // nor fail a newly installed completer.
                if (control.isActive != enabled) {
                    control.isActive = enabled

                    if (enabled) {
                        // Apply options that were queued while the control was inactive
                        if (control.pendingUpdate) {
                            val impl = control.controlCore as CameraControlCore

                            val future = ChainedFuture.from(v_2.m(ControlResolver(impl, 0)))
                            val dispatch = DispatchTask(control, 0)

                            future.addListener(dispatch, control.executor as OrderedExecutor)
                            control.pendingUpdate = false
                        }
                    } else {
                        // Deactivating cancels the waiting caller instead of leaving its future
                        // unresolved while the control cannot apply options.
                        val exception = CameraControl.OperationCanceledException("The camera control has became inactive.")

                        val completer = control.completer as FutureCompleter?

                        if (completer != null) {
                            completer.setException(exception)
                            control.completer = null
                        }
                    }
                }
            }
            1 -> {
                val binding = target as CardBinding
                val show = enabled

                val properties = GroupedResultAdapter.properties
                val cardTitle = binding.titleInput

                cardTitle.visibility = ViewAnimUtils.toVisibility(show)

                // Focus and the spoken announcement happen only when showing; hiding changes
                // visibility alone.
                if (show) {
                    cardTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    cardTitle.requestFocus()
                    cardTitle.announceForAccessibility(cardTitle.text)
                }
            }
            2 -> {
                val v = target as ResultPanel
                val visible = enabled

                val properties = ResultPanel.properties

                // A detached panel is skipped entirely, and nothing is remembered to apply on a
                // later attach.
                if (v.isAttached()) {
                    val host = v.bindingDelegate.getValue(v, properties[0]) as PanelBinding
                    val bar = host.content

                    // Fade the view in from transparent
                    bar.alpha = 0.0f
                    // Alpha is zeroed before the visibility change so the panel never appears at
                    // full opacity before the fade to 1.
                    bar.visibility = ViewAnimUtils.toVisibility(visible)

                    bar.animate().alpha(1.0f)
                }
            }
            3 -> {
                val property = target as ViewBindingProperty
                val state = enabled

                val data = property.value as DashboardState

                // A repeated value, for example true on an already silenced state, is only logged
                // and triggers no refresh.
                if (data.audioSilenced != state) {
                    data.audioSilenced = state
                    data.refresh()
                } else {
                    val m = "Audio source silenced transitions to the same state $state"
                    SyncRangeMerger.log("Recorder", m)
                }
            }
            4 -> {
                val u = target as AudioToggle
                val enabled = enabled

                val source: SourceController = u.source

                // The muted flag is always stored, but apply runs only when the source's state
                // equals 2; in any other state only the field changes here.
                source.muted = enabled

                if (source.state == 2) {
                    source.apply()
                }
            }
            5 -> {
                val property = target as ViewBindingProperty
                val enabled = enabled

                val delay = property.value as PlayerHolder

                val onStatsChange = PlatformInfo.level
                val track = delay.player

                // Listeners receive event 23 with a FlagChangedEvent only on an actual change, so
                // a repeated value sends nothing.
                if (track.silenceSkipEnabled != enabled) {
                    track.silenceSkipEnabled = enabled

                    track.listeners.sendEvent(
                        23,
                        FlagChangedEvent(enabled, 5)
                    )
                }
            }
            else -> {
                val x = target as CameraHandle
                // The flag is always recorded; tryOpen(false) is attempted only when enabling and
                // the handle's state equals 4.
                x.resumeOnActive = enabled

                if (enabled && x.state == 4)
                    x.tryOpen(false)
            }
        }
    }
}
