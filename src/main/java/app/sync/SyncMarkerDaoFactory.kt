package app.sync

import android.content.SharedPreferences

/**
 * Keeps the marker of the contact sync (lowest and highest synced update id) in the preferences.
 */
class SyncMarkerDaoFactory(val prefs: SharedPreferences) {

    /** The stored marker, or null before the first contact sync stored one. */
    fun retrieve(): SyncMarker? {
        val min = prefs.getLong(KEY_MIN, Long.MIN_VALUE)
        val max = prefs.getLong(KEY_MAX, Long.MIN_VALUE)
        return if (min < 0L && max < 0L) null else SyncMarker(min, max)
    }

    companion object {
        const val KEY_MIN = "contact-sync-marker-min"
        const val KEY_MAX = "contact-sync-marker-max"
    }
}
