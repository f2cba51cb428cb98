/*
 * Builds each worker through app.workerFactory with hand-made WorkerParameters, as WorkManager
 * would, runs startWork and waits for its future. It then checks the Result and what the worker
 * left behind. SessionCheckWorker must ask for a retry until the shadowed network has INTERNET,
 * succeed while BackendStandIn accepts Ada's session, and still succeed after endSessions while
 * the session store then signs out. FileTransferWorker fetches an upload into the cache;
 * StorageCleanupWorker removes the attachments folder and users.zip but keeps other cache files.
 */
package com.quaranix.messenger.android

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import backend.BackendStandIn
import com.google.common.util.concurrent.Futures
import com.quaranix.messenger.android.io.network.FileTransferWorker
import com.quaranix.messenger.android.io.network.SessionCheckWorker
import com.quaranix.messenger.android.io.workmanager.StorageCleanupWorker
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The app's workers, made by the app's worker factory as WorkManager makes them, and run. */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    private val backend = BackendStandIn()
    private val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
    private val app = RuntimeEnvironment.getApplication() as CoyoApplication

    @After
    fun stop() = endTest(backend)

    /** Makes the worker through the app's worker factory with WorkManager's parameters and runs it. */
    private fun run(worker: Class<out ListenableWorker>, input: Data = Data.EMPTY): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        // Run attempt count 1 and generation 0, with one executor serving as both background and
        // task executor. The progress and foreground updaters return finished futures, so such
        // calls complete at once and go nowhere.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor), app.workerFactory,
            { _, _, _ -> Futures.immediateVoidFuture() }, { _, _, _ -> Futures.immediateVoidFuture() })
        // createWorkerWithDefaultFallback builds the class by reflection when the factory returns
        // null, so a worker the app's factory does not know still gets made here.
        val made = app.workerFactory.createWorkerWithDefaultFallback(app, worker.name, params)!!
        // Exact class, so a factory that hands back some other worker fails the test.
        assertEquals(worker, made.javaClass)
        val result = made.startWork()
        waitFor("${worker.simpleName} done") { result.isDone }
        return result.get()
    }

    @Test(timeout = 120_000)
    fun sessionCheckKeepsAValidSessionAndLogsOutARefusedOne() {
        SignedIn.signIn(backend, ada.email, "secret")
        assertEquals(ListenableWorker.Result.retry(), run(SessionCheckWorker::class.java)) // no network yet
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        assertEquals(ListenableWorker.Result.success(), run(SessionCheckWorker::class.java))
        assertTrue(app.sessionStore.isLoggedIn)
        // Removes Ada's access token, refresh token and CSRF token. BackendStandIn then answers
        // her requests with 401 and refuses a token refresh with invalid_grant.
        backend.endSessions(ada.id)
        assertEquals(ListenableWorker.Result.success(), run(SessionCheckWorker::class.java))
        // The sign-out follows the worker's success, so it is awaited rather than asserted at
        // once.
        waitFor("logout") { !app.sessionStore.isLoggedIn }
    }

    @Test(timeout = 120_000)
    fun fileTransferDownloadsTheAttachment() {
        SignedIn.signIn(backend, ada.email, "secret")
        backend.uploads["u1"] = BackendStandIn.Upload("u1", "report.pdf", "application/pdf", byteArrayOf(7, 8, 9))
        // The download URL matches BackendStandIn's GET /web/uploads/{uid} route, and "u1" is both
        // the file id and the server id here.
        val input = Data.Builder().putString("key_id", "a1").putString("key_file_id", "u1").putString("key_file_server_id", "u1")
            .putString("key_file_name", "report.pdf").putString("key_file_download_url", "/web/uploads/u1").build()
        assertEquals(ListenableWorker.Result.success(), run(FileTransferWorker::class.java, input))
        // Name stem, "-", the id "u1", then the extension: "report.pdf" becomes "report-u1.pdf".
        assertArrayEquals(byteArrayOf(7, 8, 9), File(app.cacheDir, "attachments/report-u1.pdf").readBytes())
    }

    @Test(timeout = 120_000)
    fun storageCleanupDeletesDownloadsAndKeepsTheRest() {
        val download = File(app.cacheDir, "attachments/report-u1.pdf").apply { parentFile!!.mkdirs(); writeText("x") }
        val archive = File(app.cacheDir, "users.zip").apply { writeText("x") }
        val other = File(app.cacheDir, "photo.png").apply { writeText("x") }
        assertEquals(ListenableWorker.Result.success(), run(StorageCleanupWorker::class.java))
        // The attachments folder itself must be gone, not just the file in it.
        assertFalse(download.exists() || download.parentFile!!.exists() || archive.exists())
        assertTrue(other.exists())
    }
}
