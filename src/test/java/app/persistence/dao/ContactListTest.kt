/*
 * Inserts four contacts into an in-memory chat database and reads one page from the
 * DataSource.Factory behind the colleagues list. Calling loadRange on the LimitOffsetDataSource
 * directly gets rows without a paged list or a main-thread observer. The test checks the sort
 * order, that the inactive contact is left out and that the custom properties map survives
 * storage.
 */
package app.persistence.dao

import android.app.Application
import androidx.room.Room
import androidx.room.paging.LimitOffsetDataSource
import app.data.Contact
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The colleagues list: active contacts paged from the chat database, by last and first name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactListTest {
    @Test
    fun activeContactsComeSortedByName() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CoyoDatabase::class.java)
            .allowMainThreadQueries().build()
        // In this database, getChannelPinDao is the DAO that stores Contact rows.
        val contacts = db.getChannelPinDao()
        listOf(
            Contact("u1", firstName = "Grace", lastName = "Hopper", displayName = "Grace Hopper", customProperties = mapOf("team" to "Navy")),
            Contact("u2", firstName = "Ada", lastName = "lovelace", displayName = "Ada Lovelace"),
            Contact("u3", firstName = "Alan", lastName = "Hopper", displayName = "Alan Hopper"),
            Contact("u4", firstName = "Gone", lastName = "Away", displayName = "Gone Away", active = false),
        ).forEach { contacts.insertAndReturnId(it) }

        // loadRange(0, 10) reads up to the first ten rows in the query's order; three of the four
        // contacts come back.
        val page = (contacts.getSortedContacts("1 = 1", "").create() as LimitOffsetDataSource<*>).loadRange(0, 10)

        // u3 and u1 share a last name and are ordered by first name, Alan before Grace. u2 follows
        // with its lower-case last name, and u4, the inactive one, is absent.
        assertEquals(listOf("Alan Hopper", "Grace Hopper", "Ada Lovelace"), page.map { (it as Contact).displayName })
        // The map comes back intact from the second row, u1.
        assertEquals(mapOf("team" to "Navy"), (page[1] as Contact).customProperties)
        db.close()
    }
}
