/*
 * Runs on an executor to install a new completer on a Camera2ControlImpl and fail whichever
 * completer it replaces with an OperationCanceledException. It marks an update as pending before
 * the swap. Only when the control is active does it build a future from the control core, attach a
 * DispatchTask to it on the control's ordered executor, and clear the flag. Otherwise the flag
 * stays set, and StateUpdateTask applies the options once the control becomes active.
 */
package app.dispatch2

import androidx.camera.core.CameraControl
import camera.CameraControlCore
import camera.ControlResolver
import concurrent.FutureCompleter
import executor.OrderedExecutor
import futures.ChainedFuture
import kotlin.jvm.internal.v_2

class OptionsUpdateTask(
    val control: Camera2ControlImpl,
    val completer: FutureCompleter,
    val kind: Int
    ) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Set first, so an inactive control still records that new options are waiting to
                // be applied.
                control.pendingUpdate = true

                val exception = CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options.")

                // Cancel the previous request before tracking the new one
                val old = control.completer as FutureCompleter?

                if (old != null) {
                    old.setException(exception)
                    control.completer = null
                }

                control.completer = completer

                if (control.isActive) {
                    val impl = control.controlCore as CameraControlCore

                    val future = ChainedFuture.from(v_2.m(ControlResolver(impl, 0)))
                    val dispatch = DispatchTask(control, 0)

                    future.addListener(dispatch, control.executor as OrderedExecutor)
                    // Cleared only after the listener is attached; on an inactive control this
                    // line is never reached.
                    control.pendingUpdate = false
                }
            }
            else -> {
                control.pendingUpdate = true

                val exception = CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options.")

                val old = control.completer as FutureCompleter?

                if (old != null) {
                    old.setException(exception)
                    control.completer = null
                }

                control.completer = completer

                if (control.isActive) {
                    val impl = control.controlCore as CameraControlCore

                    val future = ChainedFuture.from(v_2.m(ControlResolver(impl, 0)))
                    val dispatch = DispatchTask(control, 0)

                    future.addListener(dispatch, control.executor as OrderedExecutor)
                    control.pendingUpdate = false
                }
            }
        }
    }
}
