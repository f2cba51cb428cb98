/*
 * An abstract base whose single state field keeps whatever its chosen constructor stored: a
 * handler, a config, a map, a cache, a queue, codec capabilities or another object. Methods that
 * read state cast it back to the type they expect, so calling one on an instance built through a
 * different constructor fails with ClassCastException. The navigation methods cast this to l3.x_2,
 * read its timeline from y(), derive a target index or position, and hand it to the abstract
 * seekToWindow, falling back to skipSeek when no target applies. The two suspend wrappers run a
 * request through Dg.a.h, reject results whose a.s0 is false, and report failures to the handler
 * in state. The remaining helpers cache reflective lookups per class, cap a queue at 20 entries,
 * match a view's visibility against a target, and pass log messages to listeners.
 */
package measurement

import E9.L_2
import E9.e0_2
import E9.f0_2
import E9.p0_2
import E9.x_2
import android.content.Context
import android.media.MediaCodecInfo
import android.view.View
import androidx.camera.video.internal.encoder.InvalidConfigException
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import com.google.android.gms.internal.measurement.c2_2
import java.lang.reflect.Method
import java.util.ArrayDeque
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

/**
 * The navigation overrides require the concrete subclass to also be an l3.x_2, since every one of
 * them casts this to it.
 */
abstract class BaseRepository : p0_2, e3.V_2 {
    /**
     * Fixed by the constructor and never reassigned, though a map, queue or cache stored here is
     * changed in place by getCachedMethod and enqueueBounded.
     */
    val state: Any?

    constructor(value: Any?) {
        state = value
    }

    constructor(service: f0_2?) {
        m9.y_2.i(service)
        state = service
    }

    constructor(kind: Int) {
        // kind 4 gives the ConcurrentHashMap that getCachedMethod needs, 7 the e3.d0_2 passed to
        // the timeline queries, 11 the result of L0.b_2.l(false), and any other value an
        // ArrayDeque with initial capacity 20, matching the cap in enqueueBounded.
        state = when (kind) {
            4 -> ConcurrentHashMap<Any, Any>()
            7 -> e3.d0_2()
            11 -> L0.b_2.l(false)
            else -> ArrayDeque<Any>(20)
        }
    }

    constructor(errorHandler: Hb.c_2) {
        state = errorHandler
    }

    constructor(config: o5.d_2) {
        state = config
    }

    constructor(map: Map<*, *>?) {
        Ed.d_2()
        Ed.d_2()
        // A null map becomes a new empty HashMap, so state is not null on this path.
        state = map ?: HashMap<Any?, Any?>()
    }

    @Throws(InvalidConfigException::class)
    constructor(info: MediaCodecInfo, mimeType: String) {
        // getCapabilitiesForType may throw a RuntimeException, and requireNonNull turns a null
        // result into a NullPointerException, which is also a RuntimeException; both are rethrown
        // as InvalidConfigException with the mime type in the message.
        state = try {
            val capabilities = info.getCapabilitiesForType(mimeType)
            Objects.requireNonNull(capabilities)
            capabilities
        } catch (e: RuntimeException) {
            throw InvalidConfigException(x.x_2.d("Unable to get CodecCapabilities for mime: ", mimeType), e)
        }
    }

    constructor(operation: R2.h0_2) {
        state = operation
    }

    override fun a() {
        (this as l3.x_2).X0(false)
    }

    override fun d(): e0_2 {
        throw NullPointerException()
    }

    override fun e(): L_2 {
        throw NullPointerException()
    }

    override fun f(): q9.a {
        throw NullPointerException()
    }

    override fun i(): x_2 {
        throw NullPointerException()
    }

    override fun j() {
        (this as l3.x_2).X0(true)
    }

    override fun m() {
        (this as l3.x_2).Q0(0, Int.MAX_VALUE)
    }

    override fun n() {
        seekToWindow((this as l3.x_2).N(), -9223372036854775807L, false)
    }

    /**
     * An empty result from y().p() or a true k() leads only to skipSeek. A window that is dynamic
     * but not live goes straight to the previous window if there is one. Otherwise the previous
     * window is chosen only while the position W() is at most A0, and in every other case the
     * current window is sought to position 0.
     */
    override fun o() {
        val player = this as l3.x_2
        if (player.y().p() || player.k()) {
            skipSeek()
            return
        }
        
        val hasPreviousWindow = hasPreviousWindow()
        
        if (isCurrentWindowDynamic() && !isCurrentWindowLive()) {
            if (hasPreviousWindow) {
                seekToAdjacentWindow(7)
            } else {
                skipSeek()
            }
            return
        }
        if (hasPreviousWindow) {
            val position = player.W()
            player.f1()
            // Example: with A0 = 3000 and W() = 2500 this jumps back one window; at W() = 5000 it
            // falls through and restarts the current window at 0.
            if (position <= player.A0) {
                seekToAdjacentWindow(7)
                return
            }
        }
        seekToWindow(player.N(), 0L, false)
    }

    override fun U() {
        val player = this as l3.x_2
        player.f1()
        seekRelative(11, -player.y0)
    }

    override fun S() {
        val player = this as l3.x_2
        player.f1()
        seekRelative(12, player.z0)
    }

    /**
     * Mirrors o() in the forward direction. With a next window it seeks to that index at the unset
     * time marker. With no next window it re-seeks the current window only when that window is
     * dynamic and w() holds.
     */
    override fun A() {
        val player = this as l3.x_2
        if (player.y().p() || player.k()) {
            skipSeek()
            return
        }
        
        if (hasNextWindow()) {
            val timeline = player.y()
            val nextIndex = if (timeline.p()) {
                -1
            } else {
                val currentIndex = player.N()
                player.f1()
                val repeatMode = player.I0
                val mode = if (repeatMode == 1) 0 else repeatMode
                player.f1()
                timeline.e(currentIndex, mode, player.J0)
            }
            
            if (nextIndex == -1) {
                skipSeek()
            } else if (nextIndex == player.N()) {
                // This is the only case that passes true as forceSeek, because the target index
                // equals the current one.
                seekToWindow(player.N(), -9223372036854775807L, true)
            } else {
                seekToWindow(nextIndex, -9223372036854775807L, false)
            }
        } else if (isCurrentWindowDynamic() && w()) {
            seekToWindow(player.N(), -9223372036854775807L, false)
        } else {
            skipSeek()
        }
    }

    override fun t(index: Int): Boolean {
        val player = this as l3.x_2
        player.f1()
        return player.O0.a(index)
    }

    override fun T(item: e3.G_2) {
        val j = sa.I_2.v(item)
        (this as l3.x_2).V(j)
    }

    override fun u(item: e3.G_2, positionUs: Long) {
        val j = sa.I_2.v(item)
        (this as l3.x_2).I(j, 0, positionUs)
    }

    override fun L(): Boolean {
        val player = this as l3.x_2
        // h() must return 3, C() must be true and x() must return 0; if any one fails, the result
        // is false.
        return player.h() == 3 && player.C() && player.x() == 0
    }

    override fun M(): Context {
        throw NullPointerException()
    }

    /**
     * The result is returned only when result.a.s0 is true. A false flag throws
     * UnsuccessfulRequestException inside the try, so it is reported like any other exception.
     * Every Exception except CancellationException goes to e() on the Hb.c_2 in state, and every
     * caught failure, cancellation included, yields null instead of propagating.
     */
    suspend fun <T> executeRequest(callback: suspend () -> Dh.S_2<T>): Dh.S_2<T>? {
        return try {
            val result: Dh.S_2<T> = Dg.a.h { callback() }
            if (!result.a.s0) {
                throw UnsuccessfulRequestException
            }
            result
        } catch (e: Exception) {
            if (e !is CancellationException) {
                (state as Hb.c_2).e(e)
            }
            null
        }
    }

    /**
     * Follows the same flow as executeRequest, but a successful result is passed to onRetry and
     * its value is returned. Because onRetry runs inside the try, its own exceptions are also
     * reported and turned into null.
     */
    suspend fun <T, R> executeWithRetry(
        callback: suspend () -> Dh.S_2<T>,
        onRetry: suspend (Dh.S_2<T>) -> R
    ): R? {
        return try {
            val result: Dh.S_2<T> = Dg.a.h { callback() }
            if (!result.a.s0) {
                throw UnsuccessfulRequestException
            }
            onRetry(result)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                (state as Hb.c_2).e(e)
            }
            null
        }
    }

    abstract fun lookupMethod(clazz: Class<*>): Method

    fun getConfig(): o5.d_2 = state as o5.d_2

    abstract fun createValue(): Any?

    fun getCachedMethod(clazz: Class<*>): Method {
        Objects.toString(clazz)
        val cache = state as ConcurrentHashMap<Class<*>, Method>
        return cache.getOrPut(clazz) { lookupMethod(clazz) }
    }

    abstract fun currentValue(): Any?

    fun skipSeek() {
        (this as l3.x_2).f1()
    }

    /**
     * Finds the neighbouring index with timeline.k, the same lookup hasPreviousWindow uses. A
     * result of -1 means there is no neighbour and only skipSeek runs.
     */
    fun seekToAdjacentWindow(direction: Int) {
        val player = this as l3.x_2
        val timeline = player.y()
        
        val targetIndex = if (timeline.p()) {
            -1
        } else {
            val currentIndex = player.N()
            player.f1()
            val repeatMode = player.I0
            // Repeat mode 1 is passed to the lookup as 0, while every other mode passes through
            // unchanged; J0 goes along as the third argument.
            val mode = if (repeatMode == 1) 0 else repeatMode
            player.f1()
            timeline.k(currentIndex, mode, player.J0)
        }
        
        if (targetIndex == -1) {
            skipSeek()
        } else if (targetIndex == player.N()) {
            seekToWindow(player.N(), -9223372036854775807L, true)
        } else {
            seekToWindow(targetIndex, -9223372036854775807L, false)
        }
    }

    fun seekRelative(command: Int, delta: Long) {
        val player = this as l3.x_2
        // Example: W() = 10000 with delta -15000 gives -5000, which is clamped to 0; W() = 58000
        // with delta 15000 and I0() = 60000 gives 73000, which is clamped to 60000.
        var targetPosition = player.W() + delta
        val duration = player.I0()
        
        // The duration is unknown when it equals the unset time marker.
        if (duration != -9223372036854775807L) {
            targetPosition = Math.min(targetPosition, duration)
        }
        
        // The lower clamp applies even when the duration is unknown, so the target is never
        // negative.
        targetPosition = Math.max(targetPosition, 0L)
        seekToWindow(player.N(), targetPosition, false)
    }

    abstract fun seekToWindow(windowIndex: Int, positionMs: Long, forceSeek: Boolean)

    abstract fun accept(value: Any?)

    abstract fun applyState(value: r0.y0_2)

    abstract fun finish()

    /**
     * The e3.d0_2 held in state is passed to timeline.m for the current index.
     * isCurrentWindowLive, w, getCurrentWindowDuration and getCurrentMediaItem use the same
     * object, so all of them need an instance built through the kind-7 constructor.
     */
    fun isCurrentWindowDynamic(): Boolean {
        val player = this as l3.x_2
        val timeline = player.y()
        return !timeline.p() && 
            timeline.m(player.N(), state as e3.d0_2, 0L).a()
    }

    fun hasNextWindow(): Boolean {
        val player = this as l3.x_2
        val timeline = player.y()
        val nextIndex = if (timeline.p()) {
            -1
        } else {
            val currentIndex = player.N()
            player.f1()
            val repeatMode = player.I0
            val mode = if (repeatMode == 1) 0 else repeatMode
            player.f1()
            timeline.e(currentIndex, mode, player.J0)
        }
        return nextIndex != -1
    }

    fun hasPreviousWindow(): Boolean {
        val player = this as l3.x_2
        val timeline = player.y()
        val previousIndex = if (timeline.p()) {
            -1
        } else {
            val currentIndex = player.N()
            player.f1()
            val repeatMode = player.I0
            val mode = if (repeatMode == 1) 0 else repeatMode
            player.f1()
            timeline.k(currentIndex, mode, player.J0)
        }
        return previousIndex != -1
    }

    fun isCurrentWindowLive(): Boolean {
        val player = this as l3.x_2
        val timeline = player.y()
        return !timeline.p() && 
            timeline.m(player.N(), state as e3.d0_2, 0L).g
    }

    fun getCurrentWindowDuration(): Long {
        val player = this as l3.x_2
        val timeline = player.y()
        return if (timeline.p()) {
            -9223372036854775807L
        } else {
            h3.x_2.P(timeline.m(player.N(), state as e3.d0_2, 0L).l)
        }
    }

    fun getCurrentMediaItem(): e3.G_2? {
        val player = this as l3.x_2
        val timeline = player.y()
        return if (timeline.p()) {
            null
        } else {
            timeline.m(player.N(), state as e3.d0_2, 0L).c
        }
    }

    override fun w(): Boolean {
        val player = this as l3.x_2
        val timeline = player.y()
        return !timeline.p() && 
            timeline.m(player.N(), state as e3.d0_2, 0L).h
    }

    /**
     * The view at c.K0 is mapped to VISIBLE, INVISIBLE or GONE, or to null when there is no view,
     * and compared with the target a. The result is true on an exact match and also whenever
     * neither side is VISIBLE, so INVISIBLE, GONE and a missing view all match each other.
     * Example: target GONE with a VISIBLE view at alpha 0 maps to INVISIBLE and returns true,
     * while target VISIBLE with that same view returns false.
     */
    fun isViewVisible(): Boolean {
        val handle = state as R2.h0_2
        val view = handle.c.K0
        val visible = R2.j0.VISIBLE
        val j: R2.j0?
        if (view != null) {
            val alpha = view.alpha
            // A fully transparent visible view counts as invisible.
            var viewState = R2.j0.INVISIBLE
            if (alpha != 0.0f || view.visibility != View.VISIBLE) {
                val visibility = view.visibility
                if (visibility != View.VISIBLE) {
                    if (visibility != View.INVISIBLE) {
                        if (visibility != View.GONE) {
                            // A visibility outside the three View constants is rejected, not
                            // mapped.
                            throw IllegalArgumentException(c2_2.f(visibility, "Unknown visibility "))
                        }
                        viewState = R2.j0.GONE
                    }
                } else {
                    viewState = visible
                }
            }
            j = viewState
        } else {
            j = null
        }
        
        val target = handle.a
        return j == target || j != visible && target != visible
    }

    fun enqueueBounded(item: K5.h_2) {
        val queue = state as ArrayDeque<K5.h_2>
        // Once the deque holds 20 items, new ones are dropped and older ones are not evicted.
        if (queue.size < 20) {
            queue.offer(item)
        }
    }

    fun logToListeners(tag: String, message: String, throwable: Throwable?, severity: o5.i_2) {
        // Each listener receives message before tag, the reverse of this method's parameter order.
        for (listener in (state as o5.d_2).b) {
            listener.a(message, tag, throwable, severity)
        }
    }

    fun releaseResources() {
        // Needs the f0_2 constructor; Y is passed to f0_2.j before its own v0() runs.
        val scheduler = (state as f0_2).Y
        f0_2.j(scheduler)
        scheduler.v0()
    }

}
