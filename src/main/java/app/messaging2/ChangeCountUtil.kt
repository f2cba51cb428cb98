/*
 * Groups static helpers used across the messaging code with an abstract contract that subclasses
 * implement. The Parcel writers share one framing scheme: beginFieldHeader writes a field header
 * and a zero size placeholder and returns where the content starts, the caller writes the payload,
 * and finishFieldHeader seeks back to fill in the real size. Each begin must therefore be paired
 * with exactly one finish on the same parcel. The other helpers check indices and HTTP body
 * lengths, read SQLite change counters, find paired markup delimiters, pick attachment icons,
 * close WebSocket sessions and register Compose activity-result launchers.
 */
package app.messaging2

import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.sqlite.SQLiteConnection
import app.bridge2.EventAdapter
import app.imagecache.ScaleMode
import body.DetachedBody
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.AttachmentType
import database.DatabaseWrapper
import io.ktor.http.HttpMethod
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import java.io.Serializable
import java.util.Locale
import java.util.UUID
import kotlinx.io.Source
import markup.DelimitedSpan
import measure.ContentMeasurePolicy
import network.AccountInfo
import tasks.ChainEntry
import tasks.ItemInsertAdapter
import tasks.ThreadNode

abstract class ChangeCountUtil {
    companion object {
        /**
         * Returns a rebuilt copy whose body is replaced by a DetachedBody that keeps only the
         * original content type and content length, so the result no longer holds the original
         * body object.
         */
        @JvmStatic
        fun AccountInfo.withRequestBody(): AccountInfo {
            val builder = newBuilder()
            val responseBody = body
            builder.body = DetachedBody(responseBody.contentType(), responseBody.contentLength())
            return builder.build()

        }


        const val ZERO_E: Int = 0
        const val ZERO_D: Int = 0
        const val ZERO_C: Int = 0
        const val ZERO_B: Int = 0
        const val ZERO_A: Int = 0

        /**
         * Converts Android ARGB int to web-style rgba(255,255,255,0.800) string.
         */
        @JvmStatic
        fun toRgbaString(argb: Int): String {
            val red = Color.red(argb)
            val green = Color.green(argb)
            val blue = Color.blue(argb)
            val alpha = Color.alpha(argb) / 255.0

            return String.format(
                Locale.US,
                "rgba(%d,%d,%d,%.3f)",
                red, green, blue, alpha
            )
        }
        /**
         * A null bundle writes nothing at all, not even the field header, so a reader sees the
         * field as absent. The same rule holds for the other single-value writers below.
         */
        @JvmStatic
        fun writeBundleField(
            outParcel: Parcel, fieldId: Int,
            bundle: android.os.Bundle?
        ) {
            if (bundle == null) return
            val pos = beginFieldHeader(outParcel, fieldId)
            outParcel.writeBundle(bundle)
            finishFieldHeader(outParcel, pos)
        }

        @JvmStatic
        fun writeBinderField(outParcel: Parcel, fieldId: Int, binder: IBinder?) {
            if (binder == null) return
            val pos = beginFieldHeader(outParcel, fieldId)
            outParcel.writeStrongBinder(binder)
            finishFieldHeader(outParcel, pos)
        }

        @JvmStatic
        fun writeParcelableField(
            outParcel: Parcel, fieldId: Int,
            parcelable: Parcelable?,
            parcelableFlags: Int
        ) {
            if (parcelable == null) return
            val pos = beginFieldHeader(outParcel, fieldId)
            parcelable.writeToParcel(outParcel, parcelableFlags)
            finishFieldHeader(outParcel, pos)
        }

        @JvmStatic
        fun writeStringField(outParcel: Parcel, fieldId: Int, s: String?) {
            if (s == null) return
            val pos = beginFieldHeader(outParcel, fieldId)
            outParcel.writeString(s)
            finishFieldHeader(outParcel, pos)
        }


        /**
         * For each element, writes 0 when it is null; otherwise it writes the element's payload
         * length followed by its bytes. The whole list is preceded by the element count and framed
         * as one sized field.
         */
        @JvmStatic
        fun writeParcelableArrayField(
            outParcel: Parcel, fieldId: Int,
            items: Array<Parcelable?>?,
            parcelableFlags: Int
        ) {
            if (items == null) return
            val pos = beginFieldHeader(outParcel, fieldId)

            val size = items.size
            outParcel.writeInt(size)

            for (i in 0 until size) {
                val item = items[i]
                if (item == null) {
                    outParcel.writeInt(0)
                } else {
                    // Writes 1 as a placeholder, writes the item, then seeks back to overwrite the
                    // placeholder with the byte length of the item's data and returns to the end.
                    // Example: if the item starts at 40 and ends at 64, 24 is written at 36.
                    val parcelPos = outParcel.dataPosition()
                    outParcel.writeInt(1)
                    val parcelStart = outParcel.dataPosition()
                    item.writeToParcel(outParcel, parcelableFlags)
                    val parcelEnd = outParcel.dataPosition()
                    outParcel.setDataPosition(parcelPos)
                    outParcel.writeInt(parcelEnd - parcelStart)
                    outParcel.setDataPosition(parcelEnd)
                }
            }
            finishFieldHeader(outParcel, pos)
        }

        /**
         * Uses the same per-element layout as writeParcelableArrayField, but every item is written
         * with flags 0 instead of caller-supplied flags.
         */
        @JvmStatic
        fun writeParcelableListField(
            outParcel: Parcel,
            fieldId: Int,
            items: List<Parcelable?>?
        ) {
            if (items == null) return
            val pos = beginFieldHeader(outParcel, fieldId)
            val size = items.size
            outParcel.writeInt(size)

            for (i in 0 until size) {
                val item = items[i]
                if (item == null) {
                    outParcel.writeInt(0)
                } else {
                    val parcelPos = outParcel.dataPosition()
                    outParcel.writeInt(1)
                    val parcelStart = outParcel.dataPosition()
                    item.writeToParcel(outParcel, 0)
                    val parcelEnd = outParcel.dataPosition()
                    outParcel.setDataPosition(parcelPos)
                    outParcel.writeInt(parcelEnd - parcelStart)
                    outParcel.setDataPosition(parcelEnd)
                }
            }
            finishFieldHeader(outParcel, pos)
        }

        @JvmStatic
        fun beginFieldHeader(outParcel: Parcel, fieldId: Int): Int {
            val headerPos = -65536
            outParcel.writeInt(fieldId or headerPos)

            // Size placeholder, which finishFieldHeader overwrites; the returned position is just
            // after it.
            outParcel.writeInt(0)
            val contentPos = outParcel.dataPosition()
            return contentPos
        }

        @JvmStatic
        fun finishFieldHeader(outParcel: Parcel, contentPos: Int) {
            val end = outParcel.dataPosition()
            val pos = contentPos - 4
            outParcel.setDataPosition(pos)
            val size = end - contentPos
            outParcel.writeInt(size)
            outParcel.setDataPosition(end)
        }

        @JvmStatic
        fun writeIntFieldHeader(outParcel: Parcel, fieldId: Int, value: Int) {
            val header = fieldId or (value shl 16)
            outParcel.writeInt(header)
        }

        @JvmStatic
        @Composable
        fun ContentLayout(
            hub: Modifier,
            content: @Composable () -> Unit,
        ) {
            Layout(content = content, modifier = hub, measurePolicy = ContentMeasurePolicy)
        }


        @JvmStatic
        fun checkContentLength(expectedContentLength: Long?, actualContentLength: Long, method: HttpMethod) {
            if (expectedContentLength == null || expectedContentLength < 0) {
                return
            }
            // GET bodies and HEAD responses, which carry no body, are not checked against the declared length.
            if (method == HttpMethod.Get || method == HttpMethod.Head) {
                return
            }
            if (expectedContentLength != actualContentLength) {
                error("Content-Length mismatch: expected $expectedContentLength bytes, but received $actualContentLength bytes")
            }
        }

         @JvmStatic
         fun  checkIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException("index: $index, size: $size")
            }
        }

         @JvmStatic
         fun  checkPositionIndex(index: Int, size: Int) {
            // Unlike checkIndex, this accepts index == size, the position just past the last
            // element.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException("index: $index, size: $size")
            }
        }

         @JvmStatic
         fun  checkRangeBounds(startIndex: Int, endIndex: Int, size: Int) {
            if (startIndex < 0 || endIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $startIndex, toIndex: $endIndex, size: $size")
            }
            if (startIndex > endIndex) {
                throw IllegalArgumentException("fromIndex: $startIndex > toIndex: $endIndex")
            }
        }

        /**
         * Sends a conventional close frame suspending and ignoring exceptions
         */
        @JvmStatic
        suspend fun WebSocketSession.sendCloseSuspend(reason: CloseReason) {
            try {
                send(Frame.Close(reason))
                // Flushing pushes the close frame out before the call returns.
                flush()
            } catch (ignore: Throwable) {
                // failures are ignored
            }
        }

        /**
         * Sends close frame with [CloseReason.Codes.NORMAL] describing an empty reason suspending and ignoring exceptions
         */
        @JvmStatic
        suspend fun WebSocketSession.closeSession() {
            sendCloseSuspend(CloseReason(CloseReason.Codes.NORMAL, ""))
        }

        @JvmStatic
        fun computeScale(
            srcW: Int,
            srcH: Int,
            maxW: Int,
            maxH: Int,
            mode: ScaleMode
        ): Double {
            // Scale factors that map the source into the box. Example: a 200x100 source in a
            // 100x100 box gives scaleX 0.5 and scaleY 1.0, so FIT returns 0.5 (the whole image
            // fits) and FILL returns 1.0 (the box is covered). A zero source side yields Infinity
            // or NaN rather than an exception.
            val scaleX = maxW.toDouble() / srcW
            val scaleY = maxH.toDouble() / srcH

            return when (mode) {
                ScaleMode.FIT -> Math.min(scaleX, scaleY)
                ScaleMode.FILL -> Math.max(scaleX, scaleY)
            }
        }



        @JvmStatic
        fun getOrCreateHelper(
            refHolder: EventAdapter,
            sqLiteDatabase: SQLiteDatabase,
        ): DatabaseWrapper {
            // The cast throws ClassCastException if the delegate holds some other type. A cached
            // wrapper is reused only while it wraps an equal database; otherwise it is replaced
            // and stored for later calls.
            var helper: DatabaseWrapper? = refHolder.delegate as DatabaseWrapper?
            if (helper != null && helper.database == sqLiteDatabase) {
                return helper
            }

            helper = DatabaseWrapper(sqLiteDatabase)
            refHolder.delegate = helper
            return helper
        }

        @JvmStatic
        fun lastInsertRowId(connection: SQLiteConnection): Long {
            val changes = changesCount(connection)
            // -1 when the last statement changed no rows
            if (changes == 0) return -1L
            return connection.prepare("SELECT last_insert_rowid()").use { stmt ->
                stmt.step()
                stmt.getLong(0)
            }
        }

        @JvmStatic
        fun changesCount(connection: SQLiteConnection): Int = connection
            .prepare("SELECT changes()")
            .use { stmt ->
                stmt.step()
                stmt.getLong(0)
            }
            .toInt()

        /**
         * Finds the index and match string of the earliest substring of [key1] or [key2] found in [text] at or after
         * [currentIndex]. Returns `null` if neither one is found.
         */
        @JvmStatic
        fun findPairMatch(currentIndex: Int, text: String, key1: String, key2: String): DelimitedSpan? {
            val len1 = key1.length
            val len2 = key2.length
            // Both keys must be non-empty, because their first characters are read directly. If
            // both keys start with the same character, key1 is tried first and key2 is never tried
            // at that position.
            val char1 = key1[0]
            val char2 = key2[0]
            var result: DelimitedSpan? = null
            var lastChar: Char = Char.MIN_VALUE

            val textLen = text.length
            for (i in currentIndex until textLen) {
                val char = text[i]

                // Only the first character of a run of equal characters is tried as an opening
                // key. Example: for "**bold**" with key "**", index 0 is tried and index 1 is
                // skipped. Because a null result does not stop the loop, scanning continues after
                // a failed candidate.
                if (char != lastChar) {
                    lastChar = char

                    result = when (char) {
                        char1 -> findMatch(i, textLen, len1, text, key1)
                        char2 -> findMatch(i, textLen, len2, text, key2)
                        else -> continue
                    }
                } else {
                    continue
                }

                // The first non-null span ends the scan, so the earliest matching opener wins.
                if (result != null) break
            }

            return result
        }
        /**
         * Checks whether [matchKey] of length [keyLen] starts at [lastIndex] in [text] and occurs again later with
         * text in between. Returns the span from the opening key to the end of the closing key, or `null`.
         *
         * @param lastIndex the index in [text] at which the opening key is checked.
         * @param textLen the length of [text]; the opening key must end before it.
         */
        @JvmStatic
        fun findMatch(lastIndex: Int, textLen: Int, keyLen: Int, text: String, matchKey: String): DelimitedSpan? {
            // Example: in "**bold**" with key "**" at 0, nextIndex is 2 and the closing key is
            // found at 6; 6 - 0 > 2, so the span is 0 to 8. For "****" the closer is found at 2,
            // and 2 - 0 is not greater than 2, so null is returned.
            val nextIndex = lastIndex + keyLen

            // Returns null unless at least one character follows the opening key.
            if (nextIndex >= textLen) return null

            // Index 0 is skipped because the caller already matched the key's first character.
            for (i in 1 until keyLen) {
                if (text[lastIndex + i] != matchKey[i]) return null
            }

            val nextIndexOf = text.indexOf(matchKey, nextIndex)

            if (nextIndexOf <= -1 || nextIndexOf - lastIndex <= keyLen) return null

            val nextIndexOfEnd = nextIndexOf + keyLen
            return DelimitedSpan(matchKey, lastIndex, nextIndexOfEnd)
        }

        @JvmStatic
        fun getIcon(type: AttachmentType?, isAudioPlaying: Boolean): Int {
            if (isAudioPlaying) {
                return R.drawable.ic_attachment_pause
            }
            return when (type) {
                AttachmentType.SHEET -> R.drawable.ic_attachment_sheet

                AttachmentType.DOCUMENT -> R.drawable.ic_attachment_document

                AttachmentType.IMAGE -> R.drawable.ic_attachment_image

                AttachmentType.PDF -> R.drawable.ic_attachment_pdf

                AttachmentType.PRESENTATION ->  R.drawable.ic_attachment_presentation
                
                AttachmentType.VIDEO ->  R.drawable.ic_attachment_video

                AttachmentType.ZIP -> R.drawable.ic_attachment_default

                AttachmentType.RAR -> R.drawable.ic_attachment_rar

                AttachmentType._7Z -> R.drawable.ic_attachment_7z

                AttachmentType.TAR_GZ -> R.drawable.ic_attachment_tar_gz

                AttachmentType.MARKDOWN_DOCUMENT ->  R.drawable.ic_attachment_markdown_document

                AttachmentType.RICH_TEXT ->  R.drawable.ic_attachment_rich_text

                AttachmentType.TXT_DOCUMENT ->  R.drawable.ic_attachment_txt

                AttachmentType.AUDIO ->  R.drawable.ic_attachment_audio

                else -> R.drawable.ic_attachment_default
            }
        }
        
        
        
        @JvmStatic
        fun Source.readAtMost(buffer: ByteArray, offset: Int, maxLength: Int): Int {
            // readAtMostTo takes an end index rather than a length, hence offset + maxLength. Its
            // -1 for an exhausted source is reported as 0 bytes read.
            val size = readAtMostTo(buffer, offset, offset + maxLength)
            if (size == -1) return 0
            return size
        }

        
        @JvmStatic
        @Composable
        fun <I, O> rememberLauncher(
            contract: ActivityResultContract<I, O>,
            callable: (O) -> Unit
        ): ManagedActivityResultLauncher<I, O> {
            val contractState = rememberUpdatedState(contract)
            // Holding the callback as updated state lets a new lambda on recomposition take effect
            // without re-registering.
            val currentOnResult = rememberUpdatedState(callable)
            // The key is kept with rememberSaveable, so the same registry key survives
            // configuration changes and saved-state restoration, and a pending result is still
            // delivered.
            val key = rememberSaveable { UUID.randomUUID().toString() }
            // Throws IllegalStateException when no registry owner is provided in the composition.
            val legacyActivityResultRegistry = checkNotNull(LocalActivityResultRegistryOwner.current) {
                "No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner"
            }.activityResultRegistry
            val launcher = remember { ActivityResultLauncherHolder<I>() }
            // The managed launcher wraps the holder, so the caller's reference stays valid while
            // the underlying registration is swapped.
            val launcherState = remember { ManagedActivityResultLauncher<I, O>(launcher) }
            // Registration is redone whenever the registry, key or contract changes, and the
            // previous registration is released in onDispose.
            DisposableEffect(legacyActivityResultRegistry, key, contract) {
                launcher.launcher = legacyActivityResultRegistry.register(key, contract) { result ->
                    currentOnResult.value(result)
                }
                onDispose {
                    launcher.unregister()
                }
            }
            return launcherState
        }
    }

    /**
     * These abstract members have no shared behaviour here; each subclass defines them. withValue
     * returns a ChangeCountUtil, so calls can be chained.
     */
    abstract fun equalsBounds(
        flip: ItemInsertAdapter,
        withTransform: ThreadNode,
        restore: ThreadNode
    ): Boolean

    abstract fun equalsColor(
        flip: ItemInsertAdapter,
        withTransform: ChainEntry,
        restore: ChainEntry
    ): Boolean

    abstract fun equalsValue(
        flip: ItemInsertAdapter,
        withTransform: Any?,
        restore: Any?
    ): Boolean


    abstract fun  getBoundsRole(property: ItemInsertAdapter): ThreadNode

    abstract fun  getColorRole(property: ItemInsertAdapter): ChainEntry

    abstract fun  applyThread(padding: ThreadNode, job: Thread)

    abstract fun  applyBounds(restore: ThreadNode, withTransform: ThreadNode)

    abstract fun  applyTypeface(transform: Typeface, restore: kotlin.Boolean)

    abstract fun  setFlags(flags: Int)

    abstract fun  withValue(handler: Serializable): ChangeCountUtil

   
}
