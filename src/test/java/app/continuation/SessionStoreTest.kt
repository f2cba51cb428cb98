/*
 * Tests SessionStore over Robolectric's real SharedPreferences: each newStore call builds a fresh
 * store on the same "session" file, so reading through a new instance shows that a value was
 * persisted, not just held in memory.
 */
package app.continuation

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The session store keeps what the app saves in the device's preferences, across a restart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private fun newStore() =
        SessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), context.resources, Json)

    @Test
    fun sessionIsKeptAcrossRestartAndClearedWithoutTheDomain() {
        newStore().apply {
            setDomain("intranet.test")
            setAccessToken("token-1")
            setUserId("user-1")
            setLoggedIn(true)
        }
        val restarted = newStore()
        assertEquals("intranet.test", restarted.domain)
        assertEquals("token-1", restarted.accessToken)
        // The id set with setUserId is read back here through currentUserId and after logout
        // through the userId property.
        assertEquals("user-1", restarted.currentUserId())
        assertTrue(restarted.isLoggedIn)

        restarted.setAccessToken("token-2")
        assertEquals("token-2", newStore().accessToken)

        // Logout is checked through yet another instance, so the cleared values must also have
        // been written.
        restarted.clearSession()
        val afterLogout = newStore()
        assertEquals("", afterLogout.accessToken)
        assertEquals("", afterLogout.userId)
        assertFalse(afterLogout.isLoggedIn)
        assertEquals("intranet.test", afterLogout.domain)
    }

    @Test
    fun cookieReplacesTheOneWithItsName() {
        val store = newStore()
        store.addCookie("a=1")
        store.addCookie("b=2")
        // Cookies are keyed by the text before '=': adding a=3 replaces a=1 instead of adding a
        // third entry, so two remain.
        store.addCookie("a=3")
        assertEquals(setOf("a=3", "b=2"), newStore().cookies.toSet())
    }
}
