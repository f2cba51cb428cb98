/*
 * Stores the marker as two long preference keys. widen reads the current marker through retrieve
 * and writes back the merged range.
 */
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
        // Missing keys read as Long.MIN_VALUE, so a marker that was never stored comes back as
        // null.
        return if (min < 0L && max < 0L) null else SyncMarker(min, max)
    }

    /** Widens the stored marker (or starts one) over the synced contacts' update ids. */
    fun widen(updatedIds: List<Long>) {
        // Returning early keeps min() and max() from throwing on an empty list.
        if (updatedIds.isEmpty()) return
        val stored = retrieve()
        // Example: stored (10, 50) widened with [5, 40] becomes (5, 50). With nothing stored, the
        // MAX_VALUE and MIN_VALUE fallbacks make the range exactly the ids' minimum and maximum.
        prefs.edit()
            .putLong(KEY_MIN, minOf(stored?.min ?: Long.MAX_VALUE, updatedIds.min()))
            .putLong(KEY_MAX, maxOf(stored?.max ?: Long.MIN_VALUE, updatedIds.max()))
            .apply()
    }

    companion object {
        const val KEY_MIN = "contact-sync-marker-min"
        const val KEY_MAX = "contact-sync-marker-max"
    }
}
