/*
 * Implements many media, pool and callback interfaces, mostly with empty or pass-through bodies. A
 * few members do real work: codec queries delegate to the platform MediaCodecList, the bitmap pool
 * allocates on every request and recycles on return, and the companion builds line paths and
 * serializes captions. An int kind, fixed by the constructor used, chooses what toString returns.
 * The companion also holds two static instance slots that start null.
 */
package media.stub

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Path
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Bundle
import android.os.Parcel
import bitmap.BitmapPool
import captions.Caption
import com.google.common.base.Preconditions
import clock.WallClock
import codec.CodecList
import com.google.common.collect.ImmutableList
import decode.DecodeCallbacks
import events.EventListener
import extraction.InputSource
import extraction.SeekTable
import androidx.fragment.app.FragmentManager
import function.ValueMapper
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import org.koin.core.logger.Level
import messages.MessageListener
import app.notificationsettings.CursorSource
import resetting.Resettable
import resource.ResourceHandle
import seekmaps.UnseekableTable
import seeking.StreamSeeker
import stream.Flushable
import supply.ObjectSupplier
import values.DefaultValue

open class NoOpMediaHandler(val kind: Int) : ValueMapper, WallClock, BitmapPool, MessageListener,
    DecodeCallbacks, CodecList, ObjectSupplier, StreamSeeker, ResourceHandle, EventListener,
    Flushable, Resettable {
    /**
     * Valid indexes for getCodecInfoAt run from 0 up to this count minus one.
     */
    override fun getCodecCount(): Int = MediaCodecList.getCodecCount()
    override fun getCodecInfoAt(index: Int): MediaCodecInfo = MediaCodecList.getCodecInfoAt(index)

    override fun startSeek(timeUs: Long) {}
    /**
     * Gives a new DefaultValue on every call.
     */
    override fun get(): Any = DefaultValue()
    override fun onObtainBounds() {}

    override fun onMessage(s: String?) {}

    /**
     * Identity mapping: the argument comes back unchanged, null included.
     */
    override fun apply(o: Any?): Any? = o

    override fun reset() {}

    override fun clearMemory() {}

    override fun trimMemory(level: Int) {}

    override fun flush() {}

    override fun secureDecodersExplicit(): Boolean = false

    /**
     * Reads nothing and returns -1 for every input.
     */
    override fun read(input: InputSource?): Long = -1L

    /**
     * Nothing is pooled, so both get and getDirty allocate a new bitmap of the requested size and
     * config.
     */
    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap = Bitmap.createBitmap(width, height, config)
    override fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap = Bitmap.createBitmap(width, height, config)

    override fun isFeatureRequired(s: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean = false
    /**
     * True only when the first string is exactly "secure-playback" and the second is exactly
     * "video/avc"; ("secure-playback", "video/hevc") gives false.
     */
    override fun isFeatureSupported(s: String?, s1: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean = "secure-playback" == s && "video/avc" == s1

    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    override fun onEvent(index: Int, o: Any?) {}

    override fun onDecodeComplete(pool: BitmapPool?, bitmap: Bitmap?) {}

    /**
     * The bitmap is recycled instead of kept, so the caller must not touch it after this call.
     */
    override fun put(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun createSeekMap(): SeekTable = UnseekableTable(-9223372036854775807L)

    override fun close() {}

    /**
     * A span count of 7 becomes 6, and any other value, 6 included, becomes 3.
     */
    fun resolveSpanCount(spanCount: Int): Int = when (spanCount) {
        7 -> 6
        else -> 3
    }

    companion object {
        @JvmField
        var defaultInstance: NoOpMediaHandler? = null

        @JvmField
        var identityInstance: NoOpMediaHandler? = null

        @JvmStatic
        fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path {
            return Path().also {
                it.moveTo(x1, y1)
                it.lineTo(x2, y2)
            }
        }

        @JvmStatic
        fun bundlesToBytes(items: ImmutableList<Caption>, timestamp: Long): ByteArray {
            val list = ArrayList<Bundle>(items.size)
            var index = 0
            while (index < items.size) {
                val bundle = items[index].toBundle()
                val bitmap = items[index].bitmap
                if (bitmap != null) {
                    val stream = ByteArrayOutputStream()
                    // PNG is lossless, so the quality of 0 has no effect; checkState throws
                    // IllegalStateException if compress reports failure.
                    Preconditions.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream))
                    bundle.putByteArray(Caption.BITMAP_BYTES_KEY, stream.toByteArray())
                }
                list.add(bundle)
                index++
            }
            val bundle = Bundle()
            bundle.putParcelableArrayList("c", list)
            bundle.putLong("d", timestamp)
            return Parcel.obtain().let { parcel ->
                parcel.writeBundle(bundle)
                val bytes = parcel.marshall()
                parcel.recycle()
                bytes
            }
        }

        // Messages are discarded.
        @JvmStatic
        fun logMessage(level: Level, msg: String) {
        }
    }

    /**
     * Forwards only levels that compare at or above Level.NONE. Since logMessage discards
     * everything, nothing is output either way.
     */
    fun logIfEnabled(lvl: Level, msg: String) {
        if (Level.NONE.compareTo(lvl) <= 0) {
            logMessage(lvl, msg)
        }
    }

    fun logDebug(msg: String) {
        logIfEnabled(Level.DEBUG, msg)
    }

    override fun toString(): String {
        // Kind 21 gives "IdentityFunction"; every other kind uses Object's default string.
        return when (kind) {
            21 -> "IdentityFunction"
            else -> super.toString()
        }
    }

    /**
     * Both secondary constructors ignore their arguments and only fix kind, at 13 here and 22
     * below.
     */
    constructor(cursorSource: CursorSource, fragmentManager: FragmentManager) : this(13)

    constructor(context: Context) : this(22)
}
