/*
 * Builds one RxJava Completable whose action performs every sign-out step in a fixed sequence. An
 * exception stops the remaining steps; it is passed to the ErrorHandler, and the Completable still
 * fails with it.
 */
package app.weblogin.callback

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebStorage
import androidx.work.WorkManager
import app.concurrency.AppCoroutineContext
import app.content.InvalidationTracker
import app.continuation.SessionStore
import app.di.WebSocketConnection
import app.errors.ErrorHandler
import app.notifications.Notifier
import app.persistence.dao.NewsDao
import app.websocket.AttachmentManager
import app.websocket.UploadManager
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineScope

/**
 * Signs the user out on this device: stops the socket, the uploads and the transfers, forgets the
 * session and the sync markers, empties both databases and the web view's storage, and removes the
 * shown notifications. Runs when subscribed, on the scheduler the caller picks.
 */
class LogoutUseCase(
    private val apiInterface: CoyoApiInterface,
    private val serviceStarter: WebSocketConnection,
    private val sharedPrefsStorage: SessionStore,
    private val errorHandler: ErrorHandler,
    private val fileTransferManager: AttachmentManager,
    private val fileUploader: UploadManager,
    private val webStorage: WebStorage,
    private val syncMarkerDao: NewsDao,
    private val coyoMemoryDatabase: CoyoMemoryDatabase,
    private val context: Context,
    private val notifier: Notifier,
    private val invalidationTracker: InvalidationTracker,
    private val sharedDataStore: CoroutineScope,
    private val coroutineCtx: AppCoroutineContext,
) {

    /**
     * Nothing runs until subscription, and every subscription repeats all of the steps.
     */
    operator fun invoke(): Completable = Completable.fromAction {
        // Order matters on failure: if this step throws, the session, markers and both databases
        // stay as they were.
        serviceStarter.unbind()
        fileUploader.reset()
        // This cancels every WorkManager job of the app, not only those that this class started.
        WorkManager.getInstance(context).cancelAllWork()
        notifier.cancelAll()
        // The session is cleared before the databases, so a failure while clearing tables still
        // leaves the session forgotten.
        sharedPrefsStorage.clearSession()
        sharedPrefsStorage.clearSyncMarkers()
        sharedPrefsStorage.clearLaunchpadState()
        // The persisted chat database is the one of the sync marker DAO.
        syncMarkerDao.database.clearAllTables()
        coyoMemoryDatabase.clearAllTables()
        webStorage.deleteAllData()
        // A null callback skips the completion notice; the removal finishes asynchronously and may
        // end after the Completable completes.
        CookieManager.getInstance().removeAllCookies(null)
        // postValue hands the change to the main thread, so observers may see false only after
        // this action has returned.
        invalidationTracker.invalidated.postValue(false)
    }.doOnError { errorHandler.handle(it) }
}
