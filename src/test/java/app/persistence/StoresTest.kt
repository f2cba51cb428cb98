/*
 * Starts the real app graph through KoinInitializer, writes through it, tears it down and starts
 * it again to read the data back. Database work runs on a worker thread through off. The settings
 * test opens the preferences DataStore file "settings" twice in turn, each time under its own
 * coroutine scope, and the first scope must end before the second opens the file.
 */
package app.persistence

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.RoomDatabase
import app.channels.ChannelDaoWrapper
import app.continuation.SettingsRepository
import app.data.ChannelEntity
import com.quaranix.messenger.android.KoinInitializer
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The stores the app keeps on the device outlive a restart of the app: the chat database and the settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoresTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Tests start the graph themselves, so it is stopped after each one.
     */
    @After
    fun stop() = stopKoin()

    // The app's database refuses queries on the main thread.
    private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    /**
     * Takes the graph's RoomDatabase and casts it to the chat database class. A call after
     * stopKoin builds a new graph that opens the same file again.
     */
    private fun startApp(): CoyoDatabase {
        KoinInitializer.start(context)
        return GlobalContext.get().get<RoomDatabase>() as CoyoDatabase
    }

    @Test(timeout = 60_000)
    fun chatDatabaseOfTheAppGraphKeepsChannelsAcrossARestart() {
        // A var because the second half of the test reopens the database from a new graph.
        var db = startApp()
        val channel = ChannelEntity("channel-1", ChannelType.GROUP, "Team", 5L, 7L, null, listOf("user-1"), false, null)
        // On a worker thread: insert, then update the same id, then list the schema's table names
        // from sqlite_master.
        val tables = off {
            db.getAttachmentUploadDao().insertAndReturnId(channel)
            db.getAttachmentUploadDao().update(channel.copy(name = "Team B"))
            db.query("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { c ->
                buildList { while (c.moveToNext()) add(c.getString(0)) }
            }
        }
        // containsAll ignores extra tables, such as Room's own bookkeeping table, so the check
        // only requires these eight to exist.
        assertTrue(tables.containsAll(listOf("attachment", "channel", "channel_contact", "contact", "message", "file_upload", "analytics_data", "custom_translations")))
        // The data sits in the app's database file rather than in memory, which is what lets the
        // second graph read the row.
        assertTrue(context.getDatabasePath("coyo.db").exists())
        // Closing the database and stopping the graph makes the restart below build both from
        // scratch.
        db.close()
        stopKoin()

        db = startApp()
        // The row read after the restart carries the update, not the first insert.
        assertEquals(channel.copy(name = "Team B"), off { db.getAttachmentUploadDao().getById("channel-1") })
        // The wrapper's DAO field is set by hand here.
        val wrapper = ChannelDaoWrapper().apply { attachmentUploadDao = db.getAttachmentUploadDao() }
        // Deleting through the wrapper removes the row, so getById then returns null.
        off { wrapper.deleteChannel("channel-1") }
        assertNull(off { db.getAttachmentUploadDao().getById("channel-1") })
        db.close()
    }

    @Test(timeout = 60_000)
    fun settingsAreKeptAcrossARestartUntilCleared() = runBlocking {
        // As the app's graph makes it: one preferences DataStore in the file "settings".
        fun open(scope: CoroutineScope) =
            SettingsRepository(PreferenceDataStoreFactory.create(scope = scope) { context.preferencesDataStoreFile("settings") })
        val first = Job()
        // The arguments are domain, access token, csrf token, cookies, user id and the
        // authenticated flag, as the reads below match them.
        open(CoroutineScope(Dispatchers.IO + first)).saveSession("intranet.test", "token-1", "csrf-1", listOf("a=1"), "user-1", true)
        // cancelAndJoin waits for the first scope to end, so the file is released before the
        // second open.
        first.cancelAndJoin()

        val second = Job()
        val settings = open(CoroutineScope(Dispatchers.IO + second))
        assertEquals("https://intranet.test", settings.getBaseUrl())
        assertEquals("token-1", settings.getAccessToken())
        assertEquals("csrf-1", settings.getCsrfToken())
        assertEquals(listOf("a=1"), settings.getCookies())
        assertTrue(settings.isAuthenticated())
        settings.setFlag(false)
        // setFlag writes the flag that isAuthenticated reads.
        assertFalse(settings.isAuthenticated())
        settings.clearPreferences()
        // After clearing, the token reads as an empty string and the cookies as an empty list, not
        // null.
        assertEquals("", settings.getAccessToken())
        assertEquals(emptyList<String>(), settings.getCookies())
        second.cancelAndJoin()
    }
}
