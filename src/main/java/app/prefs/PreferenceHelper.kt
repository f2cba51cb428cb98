/*
 * Reads stored settings in two ways: through RxSharedPreferences, choosing the read by the
 * default's runtime type, or directly from SharedPreferences.
 */
package app.prefs

import android.content.SharedPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences

/** Reads a stored setting of the type of its default value. */
object PreferenceHelper {
    /**
     * Only a Boolean default is handled. Any other type throws IllegalArgumentException naming its
     * class; for example, a default of 3 throws for java.lang.Integer.
     */
    fun get(store: RxSharedPreferences, key: String, default: Any): Any = when (default) {
        is Boolean -> store.getBoolean(key, default).get()
        else -> throw IllegalArgumentException("No setting of type ${default::class.java}")
    }

    /** Reads a stored switch; [call] names the read where it was made. */
    fun get(preferences: SharedPreferences, key: String, default: Boolean, call: String): Boolean =
        preferences.getBoolean(key, default)
}
