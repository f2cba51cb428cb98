/*
 * Adapts one untyped object held in _delegate to many unrelated interfaces: each method casts the
 * delegate to the type it needs, so only the methods matching the stored object work and the
 * others throw. The secondary constructors pick that delegate from a quirk set or the device quirk
 * list by an integer code. The measurement methods share session state kept in the host's storage.
 * onSessionUpdate and onAppForegrounded mark a session pending once the stored one has expired,
 * and startNewSession clears that flag and logs the session events.
 */
package app.scroll

import adapter.ErrorConsumer
import analytics.EventListener
import android.app.ActivityManager
import android.app.Service
import android.media.Image
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.core.widget.NestedScrollView
import camera.CameraConfig
import camera.ConfigProvider
import camera.QuirkSet
import cameracompat.ControlModes
import capture.CaptureModeController
import com.google.android.gms.internal.measurement.P2_2
import com.google.android.gms.internal.measurement.Q2_2
import com.google.android.gms.internal.measurement.t3_2
import devicequirks.DeviceQuirkList
import disposal.Cancellable
import errors.ErrorReporter
import events.EventKey
import events.HandlerRegistration
import fling.FlingTarget
import futures.ResultCallback
import graphics.Outline
import graphics.OutlinePath
import graphics.OutlineProvider
import graphics.PathOutline
import http.BodyConverter
import http.HttpResponse
import io.ktor.util.collections.CopyOnWriteHashMap
import io.ktor.util.internal.LockFreeLinkedListHead
import io.ktor.util.internal.LockFreeLinkedListNode
import io.reactivex.exceptions.CompositeException
import java.nio.ByteBuffer
import java.util.Optional
import logging.CameraLogger
import measurement.AppMeasurementHolder
import measurement.AppMeasurementImpl
import measurement.ErrorEventReceiver
import measurement.EventLogger
import measurement.LogChannel
import measurement.MeasurementFlags
import measurement.MeasurementManager
import measurement.SocketRepository
import network.ResponseContent
import rx.Subscriber
import state.StateFactory
import tasks.DeferredRunnable
import units.Direction
import units.Scale
import util.HeaderUtils

class DelegateAdapter @JvmOverloads constructor(
    @JvmField var _delegate: Any? = null
) : ResultCallback, ConfigProvider, BodyConverter, FlingTarget, OutlineProvider, ErrorEventReceiver, Subscriber {

    /**
     * Codes 5 and 6 store the matching quirk itself, which may be null. Any other code stores the
     * a member of the AeFpsRangeLegacyQuirk, or null when that lookup yields no quirk.
     */
    constructor(quirks: QuirkSet, type: Int) : this(when (type) {
        5 -> quirks.get(CaptureSessionOnClosedNotCalledQuirk::class.java)
        6 -> quirks.get(TorchFlashRequiredFor3aUpdateQuirk::class.java)
        else -> (quirks.get(AeFpsRangeLegacyQuirk::class.java) as AeFpsRangeLegacyQuirk?)?.a
    })

    /**
     * Code 4 stores the device's ExtraSupportedSurfaceCombinationsQuirk and 9 an empty
     * copy-on-write map of the shape notifyListeners reads. Code 21 stores
     * StateFactory.create(false), and any other code stores the SmallDisplaySizeQuirk.
     */
    constructor(marker: Int) : this(when (marker) {
        4 -> DeviceQuirkList.all.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
        9 -> CopyOnWriteHashMap<Any, Any>()
        21 -> StateFactory.create(false)
        else -> DeviceQuirkList.all.get(SmallDisplaySizeQuirk::class.java)
    })

    /**
     * buffer, pixelStride and rowStride all need an Image.Plane delegate and read its property
     * again on each call.
     */
    fun buffer(): ByteBuffer {
        return (_delegate as Image.Plane).buffer
    }

    fun pixelStride(): Int {
        return (_delegate as Image.Plane).pixelStride
    }

    fun rowStride(): Int {
        return (_delegate as Image.Plane).rowStride
    }

    override fun getConfig(): CameraConfig = _delegate as CameraConfig

    /**
     * Failures are ignored; only onSuccess acts on the result.
     */
    override fun onFailure(throwable: Throwable?) = Unit

    /**
     * size, direction and scale are ignored: each call wraps the same OutlinePath delegate in a
     * new PathOutline.
     */
    override fun outline(size: Long, direction: Direction, scale: Scale): Outline {
        return PathOutline(_delegate as OutlinePath)
    }

    override fun onErrorEvent(str: String, bundle: Bundle) {
        val manager = _delegate as MeasurementManager
        // Only an empty or null str gets through; any other value throws before anything is
        // logged.
        if (!TextUtils.isEmpty(str)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        // The bundle is logged as an "_err" event with origin "auto", stamped with the current
        // wall-clock time.
        manager.logEventInternal("auto", "_err", bundle, true, true, System.currentTimeMillis())
    }

    // Runs every handler for the definition; the first failure is rethrown with the later ones suppressed.
    fun notifyListeners(definition: EventKey, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val map = _delegate as CopyOnWriteHashMap<EventKey, LockFreeLinkedListHead>
        // With no list registered for the definition, acc stays null and the call returns without
        // effect.
        val head = map[definition]
        var acc: Throwable? = null
        if (head != null) {
            // The list is circular with head as its sentinel: the walk starts at the node after
            // head and stops on getting back to it.
            var cur = head.next as LockFreeLinkedListNode
            while (cur != head) {
                // Nodes that aren't HandlerRegistration are skipped but still move the walk
                // forward.
                if (cur is HandlerRegistration<*>) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        (cur.handler as Function1<Any?, Unit>).invoke(value)
                    } catch (ex: Throwable) {
                        if (acc != null) {
                            acc.addSuppressed(ex)
                        } else {
                            acc = ex
                        }
                    }
                }
                cur = cur.nextNode
            }
        }
        if (acc != null) throw acc
    }

    override fun onComplete() {
        (_delegate as Subscriber).onComplete()
    }

    override fun onError(error: Throwable?) {
        val subscriber = _delegate as Subscriber
        var failed = false
        try {
            // A null error becomes an NPE inside the try, so it takes the same path as a throwing
            // onNext: the delegate then gets onError with that throwable instead of onComplete.
            if (error == null) throw NullPointerException("error == null")
            subscriber.onNext(ErrorConsumer(0))
        } catch (t: Throwable) {
            failed = true
            try {
                subscriber.onError(t)
            } catch (inner: Throwable) {
                // If the delegate's own onError throws, the inner throwable goes to
                // HeaderUtils.checkFatal. Both throwables are then reported together as one
                // CompositeException instead of leaving this method.
                HeaderUtils.checkFatal(inner)
                ErrorReporter.report(CompositeException(t, inner))
            }
        }
        // failed stops onComplete from following an onError already sent to the delegate.
        if (failed) return
        subscriber.onComplete()
    }

    override fun onNext(c: Any?) {
        val response = c as HttpResponse?
        val subscriber = _delegate as Subscriber
        // A null response throws back to the caller. A non-null one isn't forwarded itself; the
        // delegate gets a new ErrorConsumer(0).
        if (response == null) {
            throw NullPointerException("response == null")
        } else {
            subscriber.onNext(ErrorConsumer(0))
        }
    }

    override fun onSubscribe(s: Cancellable) {
        (_delegate as Subscriber).onSubscribe(s)
    }

    override fun convert(p: Any?): Any? {
        // The delegate's result is wrapped with ofNullable, so a null conversion becomes an empty
        // Optional rather than null.
        return Optional.ofNullable((_delegate as BodyConverter).convert(p as ResponseContent?))
    }

    override fun startFling(velocity: Float): Boolean {
        // A zero velocity returns false and leaves any running fling alone. Otherwise the running
        // scroller animation is aborted before the new fling starts. The velocity is truncated to
        // Int, so 1234.9f flings at 1234.
        if (velocity == 0f) return false
        stopFling()
        (_delegate as NestedScrollView).fling(velocity.toInt())
        return true
    }

    override fun scaledScrollFactor(): Float {
        // Returns NestedScrollView's vertical scroll factor with its sign flipped.
        return -(_delegate as NestedScrollView).getVerticalScrollFactorCompat()
    }

    override fun stopFling() {
        (_delegate as NestedScrollView).mScroller.abortAnimation()
    }

    override fun onSuccess(t: Any?) {
        // The result is only cast to Void?; success then runs the deferred delegate.
        t as Void?
        (_delegate as DeferredRunnable).run()
    }

    fun registerEventListener(listener: EventListener) {
        val f0 = _delegate as com.google.android.gms.internal.measurement.f0_2
        // The duplicate scan and the add run under one lock on the list, so two threads can't both
        // add the same listener. The wrapper created inside is passed out of the block for
        // registration.
        val wrapper = synchronized(f0.c) {

            for (i in 0 until f0.c.size) {
                // Entries are Pair(listener, wrapper), and duplicates are found by equality on the
                // listener.
                if (listener == (f0.c[i] as Pair<*, *>).first) {
                    Log.w("FA", "OnEventListener already registered.")
                    // This return leaves registerEventListener itself, not just the lock block, so
                    // a duplicate is never registered again.
                    return
                }
            }
            val created = com.google.android.gms.internal.measurement.b0_2(listener)
            f0.c.add(
                Pair(
                    listener,
                    created
                )
            )
            created
        }
        // When f0.f is non-null, the wrapper is registered on the calling thread and success
        // returns. Each listed exception only logs and falls through to the path below.
        if (f0.f != null) {
            try {
                f0.f.registerOnMeasurementEventListener(
                    wrapper
                )
                return
            } catch (e: RemoteException) {
                Log.w(
                    "FA",
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: BadParcelableException) {
                Log.w(
                    "FA",
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: IllegalArgumentException) {
                Log.w(
                    "FA",
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: IllegalStateException) {
                Log.w(
                    "FA",
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: NetworkOnMainThreadException) {
                Log.w(
                    "FA",
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: NullPointerException) {
                Log.w(
                    "FA",
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: SecurityException) {
                Log.w(
                    "FA",
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            } catch (e: UnsupportedOperationException) {
                Log.w(
                    "FA",
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                )
            }
        }

        // Reached when f0.f is null or direct registration threw: the wrapper is packed into an
        // S_2 and passed to f0.b.
        val v2 = com.google.android.gms.internal.measurement.S_2(f0, wrapper, 2)
        f0.b(v2)
    }

    fun shouldUseFlashModeTorch(): Boolean {
        val quirk = _delegate as TorchFlashRequiredFor3aUpdateQuirk?
        var z = false
        // A null quirk gives false. With the quirk, the result is true when the SDK is below 28 or
        // ControlModes.supportedMode for its a value isn't 5. On SDK 27, for example, it is true
        // without checking the mode.
        if (quirk != null) {
            val characteristics = quirk.a
            if (Build.VERSION.SDK_INT < 28 || ControlModes.supportedMode(characteristics, 5) != 5) {
                z = true
            }
        }
        CameraLogger.debug("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: $z")
        return z
    }

    // Applies the pending mode once, only when it differs from the current one.
    fun applyPendingMode() {
        val controller = _delegate as CaptureModeController
        // Locking pendingMode makes take, compare and apply one step against other code that locks
        // the same object.
        synchronized(controller.pendingMode) {
            // getAndSet(null) takes the pending value, so a second call sees null and does nothing
            // until a new mode is queued.
            val andSet = controller.pendingMode.getAndSet(null) as Int?
            if (andSet != null) {
                if (andSet != controller.currentMode()) {
                    controller.applyMode()
                }
                return
            }
        }
    }

    fun getLogger(): EventLogger {
        val service = _delegate as Service
        val logger = AppMeasurementImpl.getInstance(service, null, null).logger
        AppMeasurementImpl.checkLogger(logger)
        return logger
    }

    /**
     * Must pass checkThread and does nothing when measurement is disabled. Otherwise it records
     * timestamp as the last event time and sets the "_sid" user property. It then clears
     * sessionPending and logs an "_s" event carrying the same "_sid". It also logs an "_ssr" event
     * when the referrer flag is on and a referrer is stored.
     */
    fun startNewSession(timestamp: Long, markAib: Boolean) {
        val saq = _delegate as SocketRepository
        saq.checkThread()
        val ami = saq.host as AppMeasurementImpl
        if (ami.isEnabled()) {
            val storage = ami.storage
            AppMeasurementImpl.checkStorage(storage)
            storage.lastEventTime.set(timestamp)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val logger = ami.logger
            AppMeasurementImpl.checkLogger(logger)
            logger.level4.logWithArg(elapsedRealtime, "Session started, time")
            // Milliseconds become whole seconds by truncation: 12345678 gives 12345.
            val j2 = timestamp / 1000
            val valueOf: Long? = j2
            val manager = ami.measurementManager
            AppMeasurementImpl.checkManager(manager)
            manager.setUserProperty(timestamp, valueOf, "auto", "_sid")
            val f = ami.storage
            AppMeasurementImpl.checkStorage(f)
            // Clearing sessionPending here stops onSessionUpdate from starting another session on
            // the next event.
            f.sessionPending.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", j2)

            // "_aib" is added only when both the flag and markAib are set; onAppForegrounded
            // always passes false.
            if (ami.config.isFlagEnabled(null, MeasurementFlags.addAibParam) && markAib) {
                bundle.putLong("_aib", 1)
            }
            val manager2 = ami.measurementManager
            AppMeasurementImpl.checkManager(manager2)
            manager2.logEventAt(timestamp, bundle, "auto", "_s")
            P2_2.i.e.a() as Q2_2
            if (ami.config.isFlagEnabled(null, MeasurementFlags.logSessionReferrer)) {
                val f2 = ami.storage
                AppMeasurementImpl.checkStorage(f2)
                val referrer = f2.referrer.get()
                // A null or empty stored referrer skips the "_ssr" event.
                if (!TextUtils.isEmpty(referrer)) {

                    val bundle2 = Bundle()
                    bundle2.putString("_ffr", referrer)
                    val manager3 = ami.measurementManager
                    AppMeasurementImpl.checkManager(manager3)
                    manager3.logEventAt(timestamp, bundle2, "auto", "_ssr")
                }
            }
        }

    }

    fun onAppForegrounded() {
        val saq = _delegate as SocketRepository
        saq.checkThread()
        val ami = saq.host as AppMeasurementImpl
        val f = ami.storage
        AppMeasurementImpl.checkStorage(f)
        // Expiry is tested against the current wall-clock time, not a caller's timestamp. An
        // expired session is always marked pending, but it starts right away only when the process
        // importance check passes. Otherwise the pending flag waits for the next onSessionUpdate.
        if (f.isSessionExpired(System.currentTimeMillis())) {
            val f2 = ami.storage
            AppMeasurementImpl.checkStorage(f2)
            f2.sessionPending.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            // 100 is the foreground importance
            if (info.importance == 100) {
                val logger = ami.logger
                AppMeasurementImpl.checkLogger(logger)
                logger.level4.log("Detected application was in foreground")
                startNewSession(System.currentTimeMillis(), false)
            }
        }
    }

    fun logEvent(level: Int, value: String, values: List<*>, flagged: Boolean, alternate: Boolean) {
        val holder = _delegate as AppMeasurementHolder
        val ami = holder.host as AppMeasurementImpl
        val logger = ami.logger
        AppMeasurementImpl.checkLogger(logger)
        // Levels 2 and 5 pick a variant from the two flags; unknown levels use the default channel.
        val f: LogChannel = when (level - 1) {
            0 -> logger.level1
            1 -> {
                // flagged takes priority over alternate.
                if (flagged) {
                    logger.level2Flagged
                } else if (!alternate) {
                    logger.level2
                } else {
                    logger.level2Alt
                }
            }
            3 -> {
                logger.level4
            }
            4 -> {
                if (flagged) logger.level5Flagged
                else if (!alternate) logger.level5 else logger.level5Alt
            }
            else -> {
                logger.defaultLevel
            }
        }
        // Where the message goes depends on the count: with three values it comes first, with one
        // or two it follows values[0]. An empty list, or more than three values, logs only the
        // message.
        when (values.size) {
            1 -> f.logWithArg(values[0], value)
            2 -> f.logWithTwoArgs(values[0], value, values[1])
            3 -> f.logWithThreeArgs(value, values[0], values[1], values[2])
            else -> f.log(value)
        }

    }

    fun onSessionUpdate(timestamp: Long, markAib: Boolean) {
        val saq = _delegate as SocketRepository
        // Runs checkThread and then checkInitialized before reading storage.
        saq.checkThread()
        saq.checkInitialized()
        val ami = saq.host as AppMeasurementImpl
        val f = ami.storage
        AppMeasurementImpl.checkStorage(f)
        // On expiry a session is marked pending, and with resetOnNewSession on the session store
        // is reset too.
        if (f.isSessionExpired(timestamp)) {
            val f2 = ami.storage
            AppMeasurementImpl.checkStorage(f2)
            f2.sessionPending.set(true)
            t3_2.b()
            if (ami.config.isFlagEnabled(null, MeasurementFlags.resetOnNewSession)) {
                ami.sessionStore().reset()
            }
        }
        val f3 = ami.storage
        AppMeasurementImpl.checkStorage(f3)
        // This write happens only after the expiry test, so that test sees the stored state from
        // before this event.
        f3.lastEventTime.set(timestamp)
        val f4 = ami.storage
        AppMeasurementImpl.checkStorage(f4)
        // Also true for a flag set earlier without a session starting, as when onAppForegrounded
        // found the process not in the foreground.
        if (f4.sessionPending.get()) {
            startNewSession(timestamp, markAib)
        }

    }


}
