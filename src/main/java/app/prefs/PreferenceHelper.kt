package app.prefs

import com.f2prateek.rx.preferences2.RxSharedPreferences

/** Reads a stored setting of the type of its default value. */
object PreferenceHelper {
    fun get(store: RxSharedPreferences, key: String, default: Any): Any = when (default) {
        is Boolean -> store.getBoolean(key, default).get()
        else -> throw IllegalArgumentException("No setting of type ${default::class.java}")
    }
}
