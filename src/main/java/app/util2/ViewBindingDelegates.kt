/*
 * Standalone helpers used across the app: a Snackbar with a custom layout, Retrofit response
 * inspection for caching and paging, building an OkHttp Handshake from an SSLSession, and Glide
 * image-header probing. It also holds Compose saveable state and clipboard conversion, a Firebase
 * token refresh and view-binding delegate factories. The three image probes share one pattern.
 * They try each parser in list order against the same start of the data, restore the read position
 * after every attempt, and return the first answer that is not UNKNOWN.
 */
package app.util2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.os.Parcel
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.unit.TextUnit
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.receive.ContentResponse
import com.google.android.gms.common.util.concurrent.NamedThreadFactory
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import app.websocket.PagingDirection
import app.continuation.SessionStore
import app.notificationsettings.ViewBindingProperty
import app.adapter.CoreHolder
import app.logging.Logger2
import app.snackbar.TimeoutCallback
import org.koin.core.module.Module
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.TlsVersion
import retrofit2.Response

const val FLAG_A = 0
const val FLAG_B = 0
const val FLAG_C = 0
const val FLAG_D = 0
const val FLAG_E = 0
const val FLAG_F = 0
const val FLAG_G = 0

/**
 * Shows a Snackbar whose built-in message is left empty and replaced by custom_notice_layout, with
 * leftText as the message and rightText on a tappable button. The bar stays for 3000 ms unless the
 * button dismisses it first.
 */
fun View.showSnackbarWithAction(
    leftText: String,
    rightText: String,
    buttonAction: () -> Unit,
    timeOutEvent: () -> Unit
) {
    val mSnackbar: Snackbar = Snackbar.make(this, "", 3000); // Don't set a text in here
    // timeOutEvent is wrapped in TimeoutCallback and registered before show(), so the callback is
    // attached for the Snackbar's whole lifetime.
    mSnackbar.addCallback(TimeoutCallback(timeOutEvent))

    //Inflate the custom content view of the Snackbar
    val inflater = LayoutInflater.from(context)
    val snackbarLayout = inflater.inflate(R.layout.custom_notice_layout, null)

    // The cast relies on Snackbar.make producing a SnackbarLayout. Padding is cleared so the
    // custom view lays out edge to edge, and index 0 makes it the layout's first child.
    val snackbarLayoutSB = mSnackbar.view as Snackbar.SnackbarLayout
    snackbarLayoutSB.setPadding(0, 0, 0, 0)
    snackbarLayoutSB.addView(snackbarLayout, 0)

    val snackbarBtn = snackbarLayout.findViewById<AppCompatTextView>(R.id.snackbarBtn)
    snackbarBtn.text = rightText
    // The caller's action runs before dismiss(), so it executes while the Snackbar is still on
    // screen.
    snackbarBtn.setOnClickListener {
        buttonAction.invoke()
        mSnackbar.dismiss()
    }

    val snackbarTextView = snackbarLayout.findViewById<AppCompatTextView>(R.id.snackbarText)
    snackbarTextView.text = leftText

    mSnackbar.show()
}

/**
 * Returns the body unchanged and only logs where it came from. When OkHttp reports both a cache
 * and a network response, as for a conditional request revalidated with the server, only the cache
 * line is logged because that check returns first.
 */
fun <T> Response<T>.logCacheOrNetworkResponse(): T? {
    val rawResponse = raw()
    val body = body()

    if (rawResponse.cacheResponse != null) {
        Logger2.d("RESPONSE FROM CACHE")
        return body
    }
    if (rawResponse.networkResponse != null) {
        Logger2.d("RESPONSE FROM NETWORK")
    }
    return body
}

/**
 * Builds the error text for values the saveable registry cannot store; the value goes in through
 * string templating, so null prints as "null".
 */
fun buildUnsaveableMessage(value: Any?) = "$value cannot be saved using the " +
        "current SaveableStateRegistry. The default implementation only supports types " +
        "which can be stored inside the Bundle. Please consider implementing a custom " +
        "Saver for this class and pass it to rememberSaveable()."

/**
 * Converts a live SSLSession into an OkHttp Handshake. A missing cipher suite or protocol raises
 * IllegalStateException. The null cipher suite names, or a protocol of NONE, raise IOException
 * instead.
 */
@Throws(IOException::class)
fun SSLSession.handshakeFromSession(): Handshake {
    val cipherSuiteString = this.cipherSuite ?: throw IllegalStateException("cipherSuite == null")
    if (cipherSuiteString == "TLS_NULL_WITH_NULL_NULL" || cipherSuiteString == "SSL_NULL_WITH_NULL_NULL") {
        throw IOException("cipherSuite == $cipherSuiteString")
    }
    val cipherSuite = CipherSuite.forJavaName(cipherSuiteString)

    val tlsVersionString = this.protocol ?: throw IllegalStateException("tlsVersion == null")
    if ("NONE" == tlsVersionString) {
        throw IOException("tlsVersion == NONE")
    }
    val tlsVersion = TlsVersion.forJavaName(tlsVersionString)

    // An unverified peer is recorded as having no certificates instead of failing the call, and a
    // null certificate array also becomes an empty list.
    val peerCertificates =
        try {
            this.peerCertificates?.toList() ?: emptyList()
        } catch (e: SSLPeerUnverifiedException) {
            emptyList()
        }
    val localCertificates = this.localCertificates?.toList() ?: emptyList()

    return Handshake.get(tlsVersion, cipherSuite, peerCertificates, localCertificates)
}

/**
 * Reads the _orderBy query parameter of the request that produced this response. When the
 * parameter is absent the result is NO_DIRECTION; otherwise the raw string is passed to
 * PagingDirection.fromValue.
 */
val Response<*>.orderByDirection: PagingDirection
    get() {
        val orderBy: String? = raw().request.url.queryParameter("_orderBy")

        return if (orderBy == null) PagingDirection.NO_DIRECTION else PagingDirection.fromValue(orderBy)
    }

fun getDrawableCompat(context: Context, drawableResId: Int): Drawable? {
    return ResourceManagerInternal.get().getDrawable(context, drawableResId)
}

/**
 * Asks each parser in order for the EXIF orientation and returns the first value other than
 * UNKNOWN_ORIENTATION. A null stream, or no parser giving an answer, yields UNKNOWN_ORIENTATION.
 */
@Throws(IOException::class)
fun getImageOrientation(
    parsers: List<ImageHeaderParser>,
    `is`: InputStream?,
    byteArrayPool: ArrayPool,
): Int {
    if (`is` == null) {
        return ImageHeaderParser.UNKNOWN_ORIENTATION
    }
    // Streams that cannot mark are wrapped in a pooled buffering stream, because every parser must
    // be able to rewind to the same start.
    val markableInputStream =
        if (`is`.markSupported()) `is` else RecyclableBufferedInputStream(`is`, byteArrayPool)
    // The mark limit bounds how many bytes a parser may read before reset() can no longer return
    // to the start; reading past it may make reset fail.
    markableInputStream.mark(5242880)
    for (parser in parsers) {
        // Reset after each attempt so the next parser reads from the marked start.
        val orientation: Int = try {
            // Exceptions from a parser are not caught. The finally block still rewinds, but the
            // IOException then leaves this function and later parsers are never tried.
            parser.getOrientation(markableInputStream, byteArrayPool)
        } finally {
            markableInputStream.reset()
        }
        if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
            return orientation
        }
    }
    return ImageHeaderParser.UNKNOWN_ORIENTATION
}

/**
 * Same probing as getImageOrientation but for the image format; here the pool is used only when
 * the stream has to be wrapped.
 */
@Throws(IOException::class)
fun getImageType(
    parsers: List<ImageHeaderParser>,
    `is`: InputStream?,
    byteArrayPool: ArrayPool,
): ImageHeaderParser.ImageType {
    if (`is` == null) {
        return ImageHeaderParser.ImageType.UNKNOWN
    }
    val markableInputStream =
        if (`is`.markSupported()) `is` else RecyclableBufferedInputStream(`is`, byteArrayPool)
    markableInputStream.mark(5242880)
    for (parser in parsers) {
        // Reset after each attempt so the next parser reads from the marked start.
        val type: ImageHeaderParser.ImageType = try {
            parser.getType(markableInputStream)
        } finally {
            markableInputStream.reset()
        }
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
            return type
        }
    }
    return ImageHeaderParser.ImageType.UNKNOWN
}

/**
 * Buffer variant: no mark is needed because the buffer position can be moved back directly.
 */
@Throws(IOException::class)
fun getImageTypeFromBuffer(
    parsers: List<ImageHeaderParser>,
    byteBuffer: ByteBuffer?,
): ImageType {
    if (byteBuffer == null) {
        return ImageType.UNKNOWN
    }
    for (parser in parsers) {
        // Rewind after each attempt so the next parser reads from the start of the buffer.
        val result: ImageType = try {
            parser.getType(byteBuffer)
        } finally {
            // position(0) rewinds to the absolute start, not to where the buffer stood on entry. A
            // buffer passed in at a non-zero position is therefore probed from index 0 and left
            // there.
            byteBuffer.position(0)
        }
        if (result != ImageType.UNKNOWN) {
            return result
        }
    }
    return ImageType.UNKNOWN
}

/**
 * A successful response must carry a non-null ContentResponse body, whose last flag is returned.
 * Any unsuccessful response counts as not the last page.
 */
val Response<*>.isLastPage: Boolean
    get() {
        return if (isSuccessful) {
            (this.body()!! as ContentResponse<*>).last
        } else {
            false
        }
    }

/**
 * Returns Nothing, so it can stand on the right of ?: or in a when branch as the failure path.
 */
fun throwMissingSavedState(key: String): Nothing {
    throw IllegalArgumentException(
        "No valid saved state was found for the key '$key'. " +
                "It may be missing, null, or not of the expected type. " +
                "This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
    )
}

/**
 * Applies the declaration block to a fresh Koin Module and returns that module.
 */
fun createModule(moduleDeclaration: Module.() -> Unit): Module {
    return Module().apply(moduleDeclaration)
}

/**
 * Keeps a value across recompositions and, through the saveable registry, across saved-state
 * restore. init() supplies the value when nothing is restored or the inputs no longer match.
 */
@Composable
fun <T : Any?> rememberSaveableValues(
    vararg inputs: Any?,
    saver: Saver<T, out Any> = autoSaver(),
    init: () -> T
): T {
    // The key is the composite key hash written in base 36, so the same call site at the same tree
    // position gets the same key after a restore. For example, a hash of 35 becomes "z".
    val finalKey = currentCompositeKeyHash.toString(36)

    @Suppress("UNCHECKED_CAST")
    val anySaver = saver as Saver<T, Any>

    val saveableStateRegistry = LocalSaveableStateRegistry.current
    // Restores the value from the registry on first composition, otherwise creates it
    val holder = remember {
        // Without a registry or a saved entry, restored is null and init() supplies the starting
        // value; a restored null also falls through to init().
        val restored = saveableStateRegistry?.consumeRestored(finalKey)?.let { anySaver.restore(it) }
        val initialValue: T = restored ?: init()
        V0.b_2(anySaver, saveableStateRegistry, finalKey, initialValue, inputs)
    }

    @Suppress("UNCHECKED_CAST")
    val finalValue: T = (if (inputs.contentEquals(holder.K)) holder.I as T else null) ?: init()

    // The effect object is rebuilt whenever any of these keys changes, and SideEffect runs it
    // after every successful composition.
    val effect = remember(holder, anySaver, saveableStateRegistry, finalKey, finalValue, inputs) {
        V0.a(holder, anySaver, saveableStateRegistry, finalKey, finalValue, inputs)
    }
    SideEffect(effect)
    return finalValue
}

/**
 * Reads one attribute through the Animation_Activity style and returns its resource id, or -1 when
 * the attribute holds no resource.
 */
fun getResourceIdFromAttr(context: Context, styleableAttr: Int): Int {
    val a = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(styleableAttr))
    val attributeResourceId = a.getResourceId(0, -1)
    // The id is read out before recycle(), because the TypedArray must not be used after it is
    // recycled.
    a.recycle()
    return attributeResourceId
}

/**
 * Puts the text on the clipboard as plain text. When span styles exist, each one is serialized
 * into a Parcel, Base64-encoded and attached as an Annotation span over the same range, so the
 * styling travels with the text.
 */
fun AnnotatedString.toClipData(): ClipEntry {
    val annotations = spanStyles ?: listOf()

    var interimText: CharSequence = text

    if (annotations.isNotEmpty()) {
        val spannableString = SpannableString(text)

        val writer = vh.b_2(2)
        writer.i = Parcel.obtain()

        annotations.forEach { annotatedStringAnnotation ->

            val span = annotatedStringAnnotation.item
            val start = annotatedStringAnnotation.start
            val end = annotatedStringAnnotation.end

            // Start every span with a fresh parcel
            (writer.i as Parcel).recycle()
            // The parcel from the previous span, or the one obtained before the loop, is recycled
            // just above, so each encoded string holds only one span's fields.
            writer.i = Parcel.obtain()
            val parcelWriter = writer

            span.run {
                val color = this.color
                val background = this.background
                val letterSpacing = this.letterSpacing
                val fontSize = this.fontSize
                val fontWeight = this.fontWeight
                val fontStyle = this.fontStyle
                val fontSynthesis = this.fontSynthesis
                val fontFeatureSettings = this.fontFeatureSettings
                val baselineShift = this.baselineShift
                val textGeometricTransform = this.textGeometricTransform
                val textDecoration = this.textDecoration
                val shadow = this.shadow

                // Each set property first calls v with its own number, from 1 for color to 12 for
                // shadow, and then writes its value. Unspecified colors and units and null fields
                // write nothing. For example, a colored italic span emits 1 with the color long,
                // then 4 with byte 1.
                if (color != Color.Unspecified) {
                    parcelWriter.v(1)
                    (parcelWriter.i as Parcel).writeLong(color.value.toLong())
                }

                if (fontSize != TextUnit.Unspecified) {
                    parcelWriter.v(2)
                    parcelWriter.x(fontSize)
                }

                if (fontWeight != null) {
                    parcelWriter.v(3)
                    (parcelWriter.i as Parcel).writeInt(fontWeight.weight)
                }

                if (fontStyle != null) {
                    parcelWriter.v(4)
                    // Italic maps to 1 and every other style, Normal included, to 0.
                    parcelWriter.v(
                        when (fontStyle) {
                            FontStyle.Normal -> 0
                            FontStyle.Italic -> 1
                            else -> 0
                        }.toByte()
                    )
                }

                if (fontSynthesis != null) {
                    parcelWriter.v(5)
                    // None, All, Weight and Style map to 0, 1, 2 and 3; any other value falls back
                    // to 0, the same as None.
                    parcelWriter.v(
                        when (fontSynthesis) {
                            FontSynthesis.None -> 0
                            FontSynthesis.All -> 1
                            FontSynthesis.Weight -> 2
                            FontSynthesis.Style -> 3
                            else -> 0
                        }.toByte()
                    )
                }

                if (fontFeatureSettings != null) {
                    parcelWriter.v(6)
                    (parcelWriter.i as Parcel).writeString(fontFeatureSettings)
                }

                if (letterSpacing != TextUnit.Unspecified) {
                    parcelWriter.v(7)
                    parcelWriter.x(letterSpacing)
                }

                if (baselineShift != null) {
                    parcelWriter.v(8)
                    parcelWriter.w(baselineShift.multiplier)
                }

                if (textGeometricTransform != null) {
                    parcelWriter.v(9)
                    parcelWriter.w(textGeometricTransform.scaleX)
                    parcelWriter.w(textGeometricTransform.skewX)
                }

                if (background != Color.Unspecified) {
                    parcelWriter.v(10)
                    (parcelWriter.i as Parcel).writeLong(background.value.toLong())
                }

                if (textDecoration != null) {
                    parcelWriter.v(11)
                    (parcelWriter.i as Parcel).writeInt(textDecoration.mask)
                }

                // A shadow writes its color as a long, followed by three floats: x offset, y
                // offset and blur radius.
                if (shadow != null) {
                    parcelWriter.v(12)
                    (parcelWriter.i as Parcel).writeLong(shadow.color.value.toLong())
                    parcelWriter.w(shadow.offset.x)
                    parcelWriter.w(shadow.offset.y)
                    parcelWriter.w(shadow.blurRadius)
                }
            }

            // marshall() takes the parcel's raw bytes, and Base64 turns them into a string that
            // can be stored as an Annotation value.
            val stringValue = Base64.encodeToString((parcelWriter.i as Parcel).marshall(), Base64.DEFAULT)

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the
            // span.
            spannableString.setSpan(
                Annotation("androidx.compose.text.SpanStyle", stringValue),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        interimText = spannableString
    }

    // With no span styles, interimText is still the bare String, so the clip holds unstyled text.
    val clipData = ClipData.newPlainText("plain text", interimText)

    return ClipEntry(clipData)
}

/**
 * Does nothing when the fragment is not attached to an activity.
 */
fun Fragment.showFragmentToast(message: CharSequence) {
    activity?.let {
        showToast(it, message)
    }
}

/**
 * Runs the token work on a new single-thread executor and exposes its outcome as a Task. On
 * success it updates the session's notification token and calls completeCallback; on failure it
 * only calls completeCallback, so the caller hears back either way.
 */
@SuppressLint("RestrictedApi")
@Suppress("SameParameterValue")
fun FirebaseMessaging.refreshMessagingToken(sharedPrefsStorage: SessionStore, completeCallback: () -> Unit) {
    val firebaseMessing = FirebaseMessaging.getInstance()

    // When f() returns null, an already-completed task is used, so the success path runs without
    // starting the executor.
    val newTokenTask = if (firebaseMessing.f() == null) {
        Tasks.forResult<Void?>(null)
    } else {
        val task = TaskCompletionSource<Void?>()

        Executors.newSingleThreadExecutor(NamedThreadFactory("Firebase-Messaging-Network-Io"))
            .execute(kb.l(firebaseMessing, task, 0))

        task.task
    }

    // Both listeners run on the main thread, so updateSessionTokens and the callback execute there
    // whichever thread completes the task.
    newTokenTask
        .addOnSuccessListener(TaskExecutors.MAIN_THREAD) {
            sharedPrefsStorage.updateSessionTokens(
                updateNotificationToken = true,
                notificationName = "Firebase Cloud Messaging",
                newToken = ""
            )

            completeCallback.invoke()
        }

    newTokenTask
        .addOnFailureListener(TaskExecutors.MAIN_THREAD) {
            completeCallback.invoke()
        }
}

/**
 * Builds a ViewBindingProperty from bind alone; the activity itself is not passed in.
 */
fun <T : Any> Activity.viewBindingForActivity(bind: (View) -> T): ViewBindingProperty<Activity, T> {
    return ViewBindingProperty(bind)
}

/**
 * Unlike the activity version, this passes the fragment itself to CoreHolder along with bind.
 */
fun <T : Any> Fragment.viewBindingForFragment(bind: (View) -> T): CoreHolder<Fragment, T> {
    return CoreHolder(this, bind)
}
