/*
 * Stateless helpers for the screens: unit conversion, sharing, the keyboard and permissions, JSON
 * map columns and a LiveData debounce.
 */
package app.camera

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import kotlin.math.roundToInt
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Small view helpers shared by the screens.
 */
object ViewUtils {
    /** A missing flag counts as false. */
    fun orFalse(value: Boolean?): Boolean = value ?: false

    /** Offers [text] to the apps that share plain text. */
    fun share(context: Context, text: String) = context.startActivity(
        android.content.Intent.createChooser(
            android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain").putExtra(android.content.Intent.EXTRA_TEXT, text),
            null,
        )
    )

    /** The date of [millis] (epoch milliseconds) in the device locale's medium style. */
    fun formatDate(millis: Long): String = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(java.util.Date(millis))

    /** Density-independent pixels to pixels on the given context's display. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    /** Shows the drawable at the start of the text, as a square of the given dimension. */
    @JvmStatic
    fun setDrawableStart(view: TextView, @DrawableRes drawableRes: Int, @DimenRes sizeRes: Int) {
        // getDimensionPixelSize rounds the dimension to whole pixels, so the drawable is size by
        // size pixels.
        val size = view.resources.getDimensionPixelSize(sizeRes)
        // The bounds must be set because setCompoundDrawablesRelative, unlike its
        // WithIntrinsicBounds form, draws the drawable at the bounds it already has. A missing
        // drawable (null) clears the start slot.
        val drawable = view.context.getDrawable(drawableRes)?.apply { setBounds(0, 0, size, size) }
        view.setCompoundDrawablesRelative(drawable, null, null, null)
    }

    /** Shows [target], which pops into view with the animation [animRes]; [container] is the screen it belongs to. */
    @JvmStatic
    fun animatePopOut(container: View, @AnimRes animRes: Int, target: View) {
        // The view is made visible before the animation starts, so the animation plays on a shown
        // view; container only supplies the context used to load it.
        target.visibility = View.VISIBLE
        target.startAnimation(AnimationUtils.loadAnimation(container.context, animRes))
    }

    /** A string map (a contact's custom properties) as the JSON text a database column holds. */
    @JvmStatic
    fun mapToString(map: Map<String, String>?): String? =
        map?.let { kotlinx.serialization.json.Json.encodeToString(stringMap, it) }

    /** The string map of a database column's JSON text; NULL reads as no map. */
    @JvmStatic
    fun toMap(value: String?): Map<String, String>? =
        value?.let { kotlinx.serialization.json.Json.decodeFromString(stringMap, it) }

    /** Density-independent pixels to pixels on the device's display. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * android.content.res.Resources.getSystem().displayMetrics.density).roundToInt()

    /** The values of [source], each passed on only once none follows within [delayMs]. */
    @JvmStatic
    fun <T> debounce(source: androidx.lifecycle.LiveData<T>, delayMs: Long): androidx.lifecycle.LiveData<T> {
        // The handler is on the main looper because the delayed set must run on the main thread,
        // as setValue requires. It is created per call, so clearing all its callbacks touches only
        // this debounce.
        val handler = android.os.Handler(android.os.Looper.getMainLooper())
        // Values arrive only while result has active observers, because MediatorLiveData listens
        // to its sources only then.
        val result = androidx.lifecycle.MediatorLiveData<T>()
        // Each new value drops the pending one and restarts the wait. Example: with delayMs 300
        // and values at 0, 100 and 250 ms, only the last is delivered, at 550 ms.
        result.addSource(source) { value ->
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ result.value = value }, delayMs)
        }
        return result
    }

    /** The picked file [uri] as an upload waiting to go. */
    @JvmStatic
    fun toFile(uri: android.net.Uri): app.data.FileUpload =
        app.data.FileUpload(id = java.util.UUID.randomUUID().toString(), localUri = uri.toString(), created = System.currentTimeMillis())

    /** Asks for access to the photos, for a gallery without the system photo picker. */
    @JvmStatic
    fun requestGalleryPermission(fragment: androidx.fragment.app.Fragment) {
        // Android 13 (API 33, TIRAMISU) moved image access to READ_MEDIA_IMAGES; older versions
        // need READ_EXTERNAL_STORAGE.
        val permission = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) "android.permission.READ_MEDIA_IMAGES" else "android.permission.READ_EXTERNAL_STORAGE"
        // The answer arrives in the fragment's onRequestPermissionsResult with this request code.
        fragment.requestPermissions(arrayOf(permission), GALLERY_PERMISSION_REQUEST)
    }

    /**
     * The request code matched in the permission result; it must differ from the fragment's other
     * request codes.
     */
    const val GALLERY_PERMISSION_REQUEST = 1014

    /** Hides the keyboard that [fragment]'s view has open. */
    @JvmStatic
    fun closeInput(fragment: androidx.fragment.app.Fragment) {
        // With no view, before onCreateView or after onDestroyView, there is nothing to hide.
        val view = fragment.view ?: return
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        // Flags 0 hide the keyboard however it was shown.
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * One serializer serves both directions; toMap throws on text that is not a JSON object of
     * strings.
     */
    private val stringMap = MapSerializer(String.serializer(), String.serializer())

    /** The ids of a comma-separated id list, blanks left out. */
    fun splitIds(ids: String): List<String> = ids.split(',').map { it.trim() }.filter { it.isNotEmpty() }
}
