/*
 * Deletes the attachments folder and the users.zip archive from the cache directory, on the given
 * coroutine context.
 */
package cleanup

import android.content.Context
import androidx.room.RoomDatabase
import app.continuation.SessionStore
import ioutils.IoUtils
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Frees the app's cache storage: the downloaded attachments and the users archive of the contact
 * sync, which are downloaded again when they are needed. Copies of pending uploads stay.
 */
class StorageCleanup(
    val ioUtils: IoUtils,
    val sharedPrefsStorage: SessionStore,
    val database: RoomDatabase,
    val coroutineCtx: CoroutineContext,
    val context: Context
) {
    /**
     * Runs on coroutineCtx, so a caller on the main thread is not blocked by the disk work.
     */
    suspend fun cleanUp() = withContext(coroutineCtx) {
        val cacheDir = context.cacheDir
        val targets = listOf(File(cacheDir, "attachments"), File(cacheDir, "users.zip"))
        for (target in targets) {
            // A missing target is skipped. A partial delete returns false and is only logged,
            // never thrown.
            if (target.exists() && !target.deleteRecursively()) {
                Timber.w("Could not delete ${target.path}")
            }
        }
    }
}
