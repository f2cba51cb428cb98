package login

import android.webkit.WebStorage
import androidx.room.RoomDatabase
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** Drops the web pages' stored data (local storage, databases) of an earlier web login. */
suspend fun clearWebData(webStorage: WebStorage) {
    webStorage.deleteAllData()
}

/** Empties both databases on [dispatcher], when the user switches to another domain. */
suspend fun resetDatabases(memoryDatabase: RoomDatabase, database: RoomDatabase, dispatcher: CoroutineContext) {
    withContext(dispatcher) {
        memoryDatabase.clearAllTables()
        database.clearAllTables()
    }
}
