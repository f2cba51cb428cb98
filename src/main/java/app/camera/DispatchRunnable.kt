/*
 * Carries out one small job chosen by role, casting recipient and payload to the types that role
 * expects, so a mismatched pair fails with ClassCastException when run. Roles 0 to 28 each have
 * their own branch, and any other value takes the last one. Roles 11 to 14 hand results of a
 * capture task to the task's callback on that callback's executor. Roles 12 and 14 do this by
 * posting a fresh DispatchRunnable with role 17 or 16, so one capture passes through this class
 * twice. Role 17 ends the flow by returning the captured image Uri as the camera Activity's
 * result. The other roles serve image holders, lazy providers, observables, deferrable surfaces
 * and the GL state of a TextureRenderer.
 */
package app.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.view.Surface
import android.view.View
import androidx.camera.core.ImageCaptureException
import androidx.lifecycle.N_2
import androidx.lifecycle.S_2
import androidx.lifecycle.T_2
import androidx.recyclerview.widget.RecyclerView
import capture.ConfigBuilder
import capture.ManagedSurface
import capture.ObserverWrapper
import capture.ResultObserver
import capture.StateObservable
import capture.ValueResult
import checks.Conditions
import com.quaranix.messenger.android.feature.home.stories.ui.creation.CameraActivity
import consumers.CloseListener
import executors.TaskFuture
import executors.ThreadSettings
import futures.ResultCompleter
import futures.ResultFuture
import futures.SettableResult
import glutil.GlChecks
import imaging.CaptureCallback
import imaging.ImageFrame
import imaging.SurfaceProviderRequest
import imaging.SurfaceRequestHandler
import injection.ValueProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.rx2.SchedulerCoroutineDispatcher
import listeners.CaptureListener
import logging.DebugLog
import observables.LiveObservable
import pipeline.CallbackDispatcher
import pipeline.CapturePipeline
import pipeline.CaptureResultListener
import pipeline.CaptureTask
import pipeline.ResultRunnable
import prefs.FlagStore
import providers.DeferredProvider
import providers.LazySet
import recorder.RecordingCallback
import rendering.OutputSurface
import rendering.PendingTask
import rendering.SurfaceReleaseConsumer
import rendering.TextureRenderer
import requests.RequestListener
import values.ValueBox
import views.ImageHolder
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean

// Runnable whose work is chosen by [role]
class DispatchRunnable(
    val role: Int,
    val recipient: Any?,
    val payload: Any?
) : Runnable {

    override fun run() {
        when (role) {
            0 -> {
                (recipient as S_2).l((payload as N_2).d())
            }

            1 -> {
                val holder = recipient as ImageHolder
                val drawable = payload as Drawable
                holder.imageView.setImageDrawable(drawable)
            }

            2 -> {
                (recipient as (Any?) -> Any?).invoke(payload as RecyclerView)
            }

            3 -> {
                (recipient as (Any?) -> Any?).invoke(payload as View)
            }

            // Sets the provider's delegate only once: the EMPTY check rejects any later call. The
            // pending handler is taken, cleared and replaced by the delegate inside one lock, so
            // the handler runs outside the lock with the new delegate.
            4 -> {
                val provider = recipient as DeferredProvider
                val newDelegate = payload as ValueProvider
                if (provider.delegate !== DeferredProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val handler = synchronized(provider) {
                    val current = provider.handler
                    provider.handler = null
                    provider.delegate = newDelegate
                    current
                }
                // The !! throws NullPointerException when no handler was pending.
                handler!!.handle(newDelegate)
            }

            // Until the set's actualSet exists, providers are queued in providers; after that, the
            // provider's value is added straight to actualSet. Both paths hold the set's lock, so
            // the choice is made on one consistent actualSet.
            5 -> {
                val set = recipient as LazySet
                val provider = payload as ValueProvider
                synchronized(set) {
                    val actual = set.actualSet
                    if (actual == null) {
                        set.providers.add(provider)
                    } else {
                        actual.add(provider.get())
                    }
                }
            }

            6 -> {
                val callback = recipient as RecordingCallback
                val builder = payload as ConfigBuilder
                builder.addCallback(callback)
            }

            7 -> {
                val callback = recipient as CaptureCallback
                val builder = payload as ConfigBuilder
                builder.addCallback(callback)
            }

            8 -> {
                (recipient as SurfaceRequestHandler).onRequest(payload as SurfaceProviderRequest)
            }

            // The priority and StrictMode policy apply to the current thread and stay in force
            // after task returns. A null policy leaves the existing one in place.
            9 -> {
                val settings = recipient as ThreadSettings
                val task = payload as Runnable

                Process.setThreadPriority(settings.priority)

                val policy: StrictMode.ThreadPolicy? = settings.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }

                task.run()
            }

            // The future ends with either the Callable's result or the Exception it threw. A
            // thrown Error is not caught and leaves the future unset.
            10 -> {
                val c = recipient as Callable<*>
                val future: SettableResult = (payload as ValueBox).value as TaskFuture
                try {
                    future.set(c.call())
                } catch (e: Exception) {
                    future.setException(e)
                }
            }

            // An aborted task has no receiver for the frame, so the frame is closed here.
            // Otherwise the capture completer must already be done, the final result is marked,
            // and the frame goes to the callback's executor inside a ResultRunnable built with 1.
            11 -> {
                val listener = recipient as CaptureResultListener
                val closeable: AutoCloseable = payload as ImageFrame
                val task = listener.task
                ThreadChecks.checkThread()
                if (task.aborted) {
                    closeable.close()
                } else {
                    Conditions.checkState(
                        "onImageCaptured() must be called before onFinalResult()",
                        task.captureCompleter.future.isDone()
                    )
                    task.markFinalResult()
                    val callback = task.callback
                    callback.executor.execute(ResultRunnable(callback, closeable, 1))
                }
            }

            // Works like role 11 but for a saved output. After the same order check and
            // markFinalResult, the callback's executor runs role 17 with the output. An aborted
            // task drops the output without notice.
            12 -> {
                val listener = recipient as CaptureResultListener
                val output = payload as ValueBox
                val task = listener.task
                ThreadChecks.checkThread()
                if (!task.aborted) {
                    Conditions.checkState(
                        "onImageCaptured() must be called before onFinalResult()",
                        task.captureCompleter.future.isDone()
                    )
                    task.markFinalResult()
                    val callback = task.callback
                    callback.executor.execute(DispatchRunnable(17, callback, output))
                }
            }

            // A bitmap result is forwarded without the order check and without marking the final
            // result, so it can go out before the capture completer is done.
            13 -> {
                val listener = recipient as CaptureResultListener
                val bitmap = payload as Bitmap
                val task = listener.task
                ThreadChecks.checkThread()
                if (!task.aborted) {
                    val callback = task.callback
                    callback.executor.execute(ResultRunnable(callback, bitmap, 2))
                }
            }

            // Errors pass the same order check as roles 11 and 12, and then role 16 runs on the
            // callback's executor with the exception.
            14 -> {
                val listener = recipient as CaptureResultListener
                val exception = payload as ImageCaptureException
                val task = listener.task
                ThreadChecks.checkThread()
                if (!task.aborted) {
                    Conditions.checkState(
                        "onImageCaptured() must be called before onFinalResult()",
                        task.captureCompleter.future.isDone()
                    )
                    task.markFinalResult()
                    ThreadChecks.checkThread()
                    val callback = task.callback
                    callback.executor.execute(DispatchRunnable(16, callback, exception))
                }
            }

            15 -> {
                val pipeline = recipient as CapturePipeline
                val task = payload as CaptureTask
                pipeline.tasks.remove(task)
            }

            16 -> {
                val callback = recipient as CallbackDispatcher
                val exception = payload as ImageCaptureException
                if (callback.listener == null) {
                    throw IllegalStateException("One and only one callback is allowed.")
                }
            }

            // Returns the captured image Uri under the extra keyCameraCaptureData with RESULT_OK
            // and finishes the activity. The listener must be set and its activity must be a
            // CameraActivity, or the !! or the cast throws.
            17 -> {
                val callback = recipient as CallbackDispatcher
                val output = payload as ValueBox
                val listener: CaptureListener = callback.listener!!
                val activity: Activity = listener.activity as CameraActivity
                val resultImageUri = output.value as Uri
                val intent = Intent()

                intent.putExtra("keyCameraCaptureData", resultImageUri)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }

            18 -> {
                HandlerContext.s(recipient as CancellableContinuation<Unit>, payload as HandlerContext)
            }

            // ExecutionException and InterruptedException thrown inside the try go to onError;
            // other exception types propagate.
            19 -> {
                val observable = recipient as StateObservable
                val observer = payload as ResultObserver
                try {
                    observer.onResult(observable.state.value)
                } catch (e: ExecutionException) {
                    observer.onError(e)
                } catch (e: InterruptedException) {
                    observer.onError(e)
                }
            }

            // Blocks the running thread until the surface's termination future completes, then
            // decrements the shared used-surface count and logs it with the total. On failure it
            // logs the stack trace carried in payload and rethrows as IllegalArgumentException. It
            // reads closed and useCount under the surface lock so the message shows one consistent
            // state.
            20 -> {
                val surface = recipient as ManagedSurface
                val stackTrace = payload as String
                try {
                    surface.terminationFuture.get()
                    surface.logCounts(
                        ManagedSurface.USED_COUNT.decrementAndGet(),
                        ManagedSurface.TOTAL_COUNT.get(),
                        "Surface terminated"
                    )
                } catch (e: Exception) {
                    DebugLog.error(
                        "DeferrableSurface",
                        "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace
                    )
                    synchronized(surface.lock) {
                        val message = String.format(
                            "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                            surface,
                            surface.closed,
                            surface.useCount
                        )
                        throw IllegalArgumentException(message, e)
                    }
                }
            }

            21 -> {
                val observable = recipient as LiveObservable
                val wrapper = payload as ObserverWrapper
                (observable.liveData as T_2).j(wrapper)
            }

            // A null reading fails the completer with IllegalStateException instead of completing
            // it with null; otherwise the completer gets the wrapped value.
            22 -> {
                val observable = recipient as LiveObservable
                val completer = payload as ResultCompleter
                val result = (observable.liveData as T_2).d() as ValueResult?
                if (result == null) {
                    completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    completer.set(result.value)
                }
            }

            // Delivers only while the wrapper's active flag is set, so a value dispatched after
            // the flag is cleared is dropped.
            23 -> {
                val wrapper = recipient as ObserverWrapper
                val result = payload as ValueResult
                if (wrapper.active.get()) {
                    wrapper.observer.onNewData(result.value)
                }
            }

            24 -> {
                (recipient as FlagStore).put(payload as String, false)
            }

            25 -> {
                SchedulerCoroutineDispatcher.s(
                    recipient as CancellableContinuation<Unit>,
                    payload as SchedulerCoroutineDispatcher
                )
            }

            // The completer is completed with null before future is cancelled with interruption
            // allowed.
            26 -> {
                val completer = recipient as ResultCompleter
                val future = payload as ResultFuture
                completer.set(null)
                future.cancel(true)
            }

            27 -> {
                val renderer = recipient as TextureRenderer
                val task = payload as PendingTask
                renderer.pendingTasks.add(task)
            }

            // Gets the output's Surface through the GL executor, with a CloseListener tied to this
            // renderer and output. The Surface is then registered with the GL renderer and kept in
            // outputSurfaces, keyed by output.
            28 -> {
                val renderer = recipient as TextureRenderer
                val output = payload as OutputSurface
                val surface = output.getSurface(renderer.glExecutor, CloseListener(1, renderer, output))
                renderer.glRenderer.registerOutputSurface(surface)
                renderer.outputSurfaces.put(output, surface)
            }

            else -> {
                val renderer = recipient as TextureRenderer
                val request = payload as SurfaceProviderRequest
                renderer.inputSurfaceCount++
                val glRenderer = renderer.glRenderer
                GlChecks.checkInitialized(glRenderer.initialized as AtomicBoolean, true)
                GlChecks.checkGlThread(glRenderer.glThread as Thread)
                val textureId = glRenderer.textureId
                val texture = SurfaceTexture(textureId)
                val size = request.resolution
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                val executor = renderer.glExecutor
                request.setListener(executor, RequestListener(11, renderer, request))
                request.provideSurface(surface, executor, SurfaceReleaseConsumer(renderer, request, texture, surface))
                // The renderer becomes the frame listener and is called on glHandler's looper for
                // each new frame.
                texture.setOnFrameAvailableListener(renderer, renderer.glHandler)
            }
        }
    }
}
