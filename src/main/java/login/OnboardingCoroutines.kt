/*
 * Suspend helpers that the onboarding uses when the user enters a domain. They drop earlier web
 * data, empty both databases and store the domain.
 */
package login

import android.webkit.WebStorage
import androidx.room.RoomDatabase
import app.continuation.SessionStore
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.CoroutineContext

/** Drops the web pages' stored data (local storage, databases) of an earlier web login. */
suspend fun clearWebData(webStorage: WebStorage) {
    webStorage.deleteAllData()
}

/** Empties both databases on [dispatcher], when the user switches to another domain. */
suspend fun resetDatabases(memoryDatabase: RoomDatabase, database: RoomDatabase, dispatcher: CoroutineContext) {
    // Room's clearAllTables blocks and may not run on the main thread, so it runs on the given
    // dispatcher. The call returns once both databases are empty.
    withContext(dispatcher) {
        memoryDatabase.clearAllTables()
        database.clearAllTables()
    }
}

/** Keeps the entered domain's settings; the server has no public settings call, so that is the domain itself. */
suspend fun fetchDomainSettings(api: CoyoApiInterface, session: SessionStore, domain: String) {
    // The domain is stored as entered, with no check.
    session.setDomain(domain)
}

/** Readies the web login for the new domain by dropping the web data of an earlier one; it reports no error. */
suspend fun preloadWebView(cacheDir: File, webStorage: WebStorage, errorCallback: (Boolean) -> Unit) {
    clearWebData(webStorage)
}
