/*
 * Bundles unrelated helpers behind one class, and the constructor's int picks the branch that
 * apply takes. The companion keeps a singly linked queue of timeout nodes headed by sg.e_2.l.
 * scheduleTimeout inserts a node ordered by time left and signals sg.e_2.i when that node becomes
 * first. awaitTimeout sleeps on that condition until the first node is due, then unlinks it. The
 * companion also turns protocol lists into names and assembles a builder with a call adapter and
 * two JSON converter factories. Instance methods forward attribute lookups, set media data
 * sources, build capture results or pairs in apply, and shorten stack traces that contain repeated
 * cycles.
 */
package app.misc.util

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Size
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk
import app.di2.JsonConverterFactory
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import s3.h0_2

/**
 * In apply, mode 2 treats the input as a capture packet and any other value treats it as a
 * two-element array.
 */
class AppKeyRegistry(@JvmField val mode: Int) : Q5.G_2, Sa.a, Y2.b_2, id.e_2, u9.a, Wd.l {

    /**
     * Ignores source and fixes mode at 20, so apply sends such instances down its array branch.
     */
    constructor(source: h0_2) : this(20)

    companion object {
        @JvmField
        var instance: AppKeyRegistry? = null

        @JvmStatic
        fun scheduleTimeout(node: sg.e_2, timeoutNanos: Long, hasDeadline: Boolean) {
            // Lazy setup on first use creates the queue head and starts one watchdog thread,
            // marked daemon so that it does not keep the process alive.
            if (sg.e_2.l == null) {
                sg.e_2.l = sg.e_2()
                val thread: Thread = M5.a("Okio Watchdog")
                thread.isDaemon = true
                thread.start()
            }
            val nanoTime = System.nanoTime()
            // Three cases: with both a timeout and a deadline the earlier end wins, a timeout
            // alone counts from now, and a deadline alone uses node.c(). Having neither throws
            // AssertionError. Example: a 5 s timeout with node.c() 2 s away gives nanoTime + 2 s.
            if (timeoutNanos != 0L && hasDeadline) {
                node.g = (minOf(timeoutNanos, node.c() - nanoTime) + nanoTime)
            } else if (timeoutNanos != 0L) {
                node.g = (timeoutNanos + nanoTime)
            } else {
                if (!hasDeadline) {
                    throw AssertionError()
                }
                node.g = node.c()
            }
            // Times are compared as differences from one nanoTime snapshot, not as absolute
            // values, which keeps the ordering right even if System.nanoTime wraps.
            val remainingNanos: Long = node.g - nanoTime
            // keep the queue sorted by remaining time
            var prev = sg.e_2.l!!
            // The walk passes every node whose time left is not greater than the new one, so a
            // node with an equal time goes after the existing ones.
            while (true) {
                val next = prev.f ?: break
                if (remainingNanos < next.g - nanoTime) break
                prev = prev.f!!
            }
            node.f = prev.f
            prev.f = node
            // Only a new first node shortens the wait in awaitTimeout, so the waiter is woken only
            // in that case.
            if (prev === sg.e_2.l) {
                sg.e_2.i.signal()
            }
        }

        @JvmStatic
        fun toProtocolNames(protocols: List<*>): ArrayList<String> {
            // Drops HTTP_1_0 entries and maps the rest to their e value in order. Any element that
            // is not a Yf.D_2 fails the cast with ClassCastException.
            return protocols.filter { (it as Yf.D_2) !== Yf.D_2.HTTP_1_0 }.mapTo(ArrayList()) { (it as Yf.D_2).e }
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): sg.e_2? {
            // The head must already exist, which scheduleTimeout ensures; otherwise the !! throws
            // NullPointerException.
            var head = sg.e_2.l!!
            val node = head.f
            // Empty queue: waits up to sg.e_2.j milliseconds. Returning the head itself tells the
            // caller that the queue stayed empty for at least sg.e_2.k_2 nanoseconds. Null means
            // the caller should check again.
            if (node == null) {
                val startNanos = System.nanoTime()
                sg.e_2.i.await(sg.e_2.j, TimeUnit.MILLISECONDS)
                head = sg.e_2.l!!
                if (head.f != null || System.nanoTime() - startNanos < sg.e_2.k_2) {
                    return null
                }
                return sg.e_2.l
            }
            val nanoTime = System.nanoTime()
            val waitNanos = node.g - nanoTime
            // Not due yet: sleeps until the node's time or a signal from scheduleTimeout, then
            // returns null so the caller rereads the head.
            if (waitNanos > 0) {
                sg.e_2.i.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }
            // Due: the first node is unlinked, its link is cleared, e is set to 2, and the node is
            // handed to the caller.
            sg.e_2.l!!.f = node.f
            node.f = null
            node.e = 2
            return node
        }

        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<*>): ByteArray {
            // For each name in list order, F0 gets its length and K0 gets the text; y0 is then
            // called with buffer.i.
            val buffer = sg.h_2()
            val list = toProtocolNames(protocols)
            var i = 0
            while (i < list.size) {
                val str = list[i]
                buffer.F0(str.length)
                buffer.K0(str)
                i++
            }
            return buffer.y0(buffer.i)
        }

        @JvmStatic
        fun createCalendarItemStyle(context: Context, styleResId: Int): AppKeyRegistry {
            // A styleResId of 0 reaches jg.g_2.l as a false condition together with the message.
            jg.g_2.l("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            val array = context.obtainStyledAttributes(styleResId, K9.a.w)
            // Attribute indexes 0, 2, 1 and 3 become left, top, right and bottom; an attribute
            // that is not set reads as 0.
            val dimensionPixelOffset = array.getDimensionPixelOffset(0, 0)
            val dimensionPixelOffset2 = array.getDimensionPixelOffset(2, 0)
            val dimensionPixelOffset3 = array.getDimensionPixelOffset(1, 0)
            val dimensionPixelOffset4 = array.getDimensionPixelOffset(3, 0)
            val rect = Rect(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset3, dimensionPixelOffset4)
            d3.a.o(context, array, 4)
            d3.a.o(context, array, 9)
            d3.a.o(context, array, 7)
            array.getDimensionPixelSize(8, 0)
            ja.k.a(context, array.getResourceId(5, 0), array.getResourceId(6, 0), ja.a(0)).a()
            // Recycling must come after the last read from the typed array, since it cannot be
            // used afterwards.
            array.recycle()
            // Mode 16 sends this instance through the array branch of apply.
            val style = AppKeyRegistry(16)
            jg.g_2.o(rect.left)
            jg.g_2.o(rect.top)
            jg.g_2.o(rect.right)
            jg.g_2.o(rect.bottom)
            return style
        }

        @JvmStatic
        fun createNavBackStackEntry(
            context: E9.q1_2?,
            destination: m4.r_2,
            bundle: Bundle?,
            hostLifecycleState: androidx.lifecycle.w_2,
            storeProvider: m4.j_2?
        ): m4.e_2 {
            // A fresh random UUID string gives every created entry its own id.
            val streamId = UUID.randomUUID().toString()
            return m4.e_2(context, destination, bundle, hostLifecycleState, storeProvider, streamId, null)
        }

        @JvmStatic
        fun findByValue(string: String): r6.j_2? {
            // Linear scan of r6.j_2.M that compares e with the argument. The first match wins, and
            // the result is null if nothing matches.
            for (entry in r6.j_2.M) {
                if (entry.e == string) {
                    return entry
                }
            }
            return null
        }

        @JvmStatic
        fun createRetrofit(scheduler: cd.o_2, json: Json): kb.q_2 {
            val mediaTypeCompanion = Yf.y_2.e
            val mediaType = E.c_2.n("application/json")
            val builder = kb.q_2(1)
            val converterFactories = builder.D as ArrayList<Any?>
            if (scheduler == null) {
                throw NullPointerException("scheduler == null")
            }
            val callAdapterFactory = Dh.p_2(scheduler, 1)
            (builder.I as ArrayList<Any?>).add(callAdapterFactory)
            converterFactories.add(JsonConverterFactory(json))
            converterFactories.add(Ob.a(mediaType, M1.w_2(json)))
            val urlBuilder = Yf.v_2()
            urlBuilder.j(null, "https://dev.chat-backend.example")
            val baseUrl = urlBuilder.b()
            val segments = baseUrl.f
            // The last entry of f must be an empty string; otherwise an IllegalArgumentException
            // names the URL.
            if ("" != segments[segments.size - 1]) {
                throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
            }
            builder.i = baseUrl
            return builder
        }
    }

    override fun c(context: Context, attrName: String, flag: Boolean): Int {
        return u9.c_2.d(context, attrName, flag)
    }

    override fun d(context: Context, attrName: String): Int {
        return u9.c_2.a(context, attrName)
    }

    override fun C(retriever: MediaMetadataRetriever, source: Any?) {
        // source must be a ParcelFileDescriptor, and anything else throws ClassCastException.
        retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    override fun apply(input: Any?): Any? {
        when (mode) {
            2 -> {
                val packet = input as F.d_2
                val image = packet.b
                val captureInfo = packet.a
                var exif: I.h_2? = null
                // When wa.q_2.p accepts the format, the whole first plane is copied and parsed for
                // EXIF. An IOException is rethrown as ImageCaptureException.
                if (wa.q_2.p(image.getFormat())) {
                    try {
                        val buffer = image.J()[0].z()
                        // Rewinding before and after the copy leaves the plane's buffer at
                        // position 0 for whoever reads it next.
                        buffer.rewind()
                        val bytes = ByteArray(buffer.capacity())
                        buffer.get(bytes)
                        val byteArrayInputStream = ByteArrayInputStream(bytes)
                        exif = I.h_2(P2.g_2(byteArrayInputStream))
                        image.J()[0].z().rewind()
                    } catch (e: IOException) {
                        throw ImageCaptureException("Failed to extract EXIF data.", e)
                    }
                }
                // The rotation-adjusted path runs only when ImageCaptureRotationOptionQuirk is
                // absent and the format passes wa.q_2.p. Otherwise the packet's crop, rotation and
                // matrix pass through unchanged.
                if (M.a.a.l(ImageCaptureRotationOptionQuirk::class.java) == null) {
                    if (wa.q_2.p(image.getFormat())) {
                        jg.g_2.p(exif, "JPEG image must have exif.")
                        val size = Size(image.b(), image.a())
                        // Requested rotation minus the rotation in EXIF. Example: captureInfo.d 90
                        // with exif.b() 90 gives 0. When I.r_2.c accepts the normalised value,
                        // width and height swap.
                        val rotation = captureInfo.d - exif!!.b()
                        val rotatedSize =
                            if (I.r_2.c(I.r_2.h(rotation))) Size(size.height, size.width) else size
                        val transform = I.r_2.a(
                            RectF(0.0f, 0.0f, size.width.toFloat(), size.height.toFloat()),
                            RectF(0.0f, 0.0f, rotatedSize.width.toFloat(), rotatedSize.height.toFloat()),
                            rotation, false
                        )
                        val cropRect = captureInfo.c
                        val mappedCrop = RectF(cropRect)
                        // The crop goes through the same transform and is then sorted, so that
                        // left ≤ right and top ≤ bottom after rotation or mirroring, before being
                        // rounded to integers.
                        transform.mapRect(mappedCrop)
                        mappedCrop.sort()
                        val rect = Rect()
                        mappedCrop.round(rect)
                        // The reported rotation becomes exif.b(). transform is appended to a copy
                        // of the sensor matrix, so captureInfo.f itself stays untouched.
                        val exifRotation = exif.b()
                        val sensorMatrix = captureInfo.f
                        val matrix = Matrix(sensorMatrix)
                        matrix.postConcat(transform)
                        val metadata = if (image.d0() is L.c_2) (image.d0() as L.c_2).a else bb.e_2()
                        image.getFormat()
                        return P.b_2(image, exif, image.getFormat(), rotatedSize, rect, exifRotation, matrix, metadata)
                    }
                }
                val cropRect = captureInfo.c
                val rotationDegrees = captureInfo.d
                val sensorMatrix = captureInfo.f
                val metadata = if (image.d0() is L.c_2) (image.d0() as L.c_2).a else bb.e_2()
                val size = Size(image.b(), image.a())
                // The fallback path still requires EXIF for formats that wa.q_2.p accepts.
                if (wa.q_2.p(image.getFormat())) {
                    jg.g_2.p(exif, "JPEG image must have Exif.")
                }
                return P.b_2(image, exif, image.getFormat(), size, cropRect, rotationDegrees, sensorMatrix, metadata)
            }
            else -> {
                // Expects exactly [String, Long]. Any other size throws IllegalArgumentException,
                // and wrong element types throw ClassCastException.
                val array = input as Array<*>
                if (array.size != 2) {
                    throw IllegalArgumentException("Array of size 2 expected but got " + array.size)
                }
                val first = array[0] as String
                val second = array[1] as Long
                return Qd.r_2(first, second)
            }
        }
    }

    @Throws(IOException::class)
    override fun w(extractor: MediaExtractor, source: Any?) {
        extractor.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    // collapses repeated frame cycles, keeping at most ten repetitions of each
    override fun e(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Holds the latest index of each frame; the gap from that index to the current one is the
        // candidate cycle length.
        val lastIndexes = HashMap<StackTraceElement, Int>()
        val trimmed = arrayOfNulls<StackTraceElement>(elements.size)
        var length = 0
        var repeatCount = 1
        var index = 0
        while (index < elements.size) {
            val element = elements[index]
            val previousIndex = lastIndexes[element]
            var next = index
            var repeated = false
            if (previousIndex != null) {
                val cycleLength = index - previousIndex
                // A cycle is tested only when one more full copy of it fits before the end of the
                // array.
                if (index + cycleLength <= elements.size) {
                    var offset = 0
                    while (offset < cycleLength && elements[previousIndex + offset] == elements[index + offset]) {
                        offset++
                    }
                    if (offset >= cycleLength) {
                        // Example: a two-frame cycle repeated 15 times (30 frames). The first pair
                        // is copied one by one, then 9 more blocks are copied until repeatCount
                        // reaches 10, giving 20 frames. Later blocks are skipped but still move
                        // index forward.
                        if (repeatCount < 10) {
                            System.arraycopy(elements, index, trimmed, length, cycleLength)
                            length += cycleLength
                            repeatCount++
                        }
                        next = index + cycleLength - 1
                        repeated = true
                    }
                }
            }
            if (!repeated) {
                trimmed[length] = elements[index]
                length++
                repeatCount = 1
            }
            lastIndexes[element] = index
            index = next + 1
        }
        val result = arrayOfNulls<StackTraceElement>(length)
        System.arraycopy(trimmed, 0, result, 0, length)
        // Returns the original array when nothing was dropped, otherwise a copy trimmed to length.
        return if (length < elements.size) result as Array<StackTraceElement> else elements
    }
}
