/*
 * Serves string resources and lets a custom translation from the database override each one.
 * readCustomTranslations refills an in-memory map and then bumps a revision counter; each LiveData
 * from translate runs getString again on every bump. Until a load has run, only the platform
 * strings are returned.
 */
package app.content

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.room.RoomDatabase
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's strings: each string resource, unless the company customised it. Custom translations
 * stand in the custom_translations table under the resource's entry name in lower case.
 */
open class TranslationsRepository(
    private val context: Context,
    private val database: RoomDatabase,
) : ResourceStringProvider {

    /**
     * Concurrent because it is refilled on a background thread while getString may read it from
     * other threads.
     */
    private val customTranslations = ConcurrentHashMap<String, String>()

    /** Counts the reloads, so that each translated LiveData follows them. */
    private val revision = MutableLiveData(0)

    override fun getString(resId: Int, vararg args: Any?): String {
        // The lookup key is the entry name in lower case; for example, a resource named Form_Title
        // is looked up as form_title.
        val custom = customTranslations[context.resources.getResourceEntryName(resId).lowercase()]
            ?: return context.getString(resId, *args)
        // Without args the custom text is returned as it is, so it never goes through
        // String.format.
        return if (args.isEmpty()) custom else String.format(custom, *args)
    }

    /** The translated string, again after each reload. */
    fun translate(resId: Int, vararg args: Any?): LiveData<String> = revision.map { getString(resId, *args) }

    /** The plural form of [resId] for [count], again after each reload. */
    fun translatePlural(resId: Int, count: Int, vararg args: Any?): LiveData<String> =
        revision.map { context.resources.getQuantityString(resId, count, *args) }

    /** Reads the custom translations from the database. */
    suspend fun loadTranslations() = withContext(Dispatchers.IO) { readCustomTranslations() }

    private fun readCustomTranslations() {
        val loaded = HashMap<String, String>()
        database.query("SELECT id, customTranslation FROM custom_translations", null).use { cursor ->
            while (cursor.moveToNext()) loaded[cursor.getString(0)] = cursor.getString(1)
        }
        // Keys gone from the table are removed, so a deleted custom text falls back to its
        // resource. Keys that stay are never absent during a reload.
        customTranslations.keys.retainAll(loaded.keys)
        customTranslations.putAll(loaded)
        // postValue is used because this runs on a background thread; each bump makes the mapped
        // LiveData of translate and translatePlural emit again.
        revision.postValue((revision.value ?: 0) + 1)
    }

    override fun updateTranslations(resources: Resources, onUpdated: () -> Unit) {
        database.queryExecutor.execute {
            readCustomTranslations()
            // onUpdated is posted to the main thread, and only after the map holds the new texts.
            Handler(Looper.getMainLooper()).post(onUpdated)
        }
    }
}
