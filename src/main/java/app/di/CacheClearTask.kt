/*
 * Clears the sync markers, waits one second, clears the model syncer and then deletes the cache
 * file, all within one suspending call.
 */
package app.di

import com.quaranix.messenger.android.CoyoApplication
import kotlinx.coroutines.delay
import java.io.File

class CacheClearTask(
    private val application: CoyoApplication,
    private val cacheFile: File
) {


    suspend fun clearCache()  {
        application.sharedPrefsStorage.clearSyncMarkers()
        delay(1000)
        application.modelSyncer.clear()
        cacheFile.delete()
    }
}
