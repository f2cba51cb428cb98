/*
 * Builds a live paged list of contacts from the raw SQL of the current search text. Each search
 * call swaps the query, and switchMap replaces the paged list with a new one. The DAO and user id
 * come from the app's generated component, and ContactsSource turns each list into an empty or
 * filled state.
 */
package contacts.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.sqlite.db.SimpleSQLiteQuery
import app.continuation.SessionStore
import app.data.Contact
import app.di.AppComponent
import app.persistence.dao.ContactDao
import app.persistence.dao.DaoQueryFactory
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.paging.UIPagedListState
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Searches the stored colleagues: each [search] pages the active contacts whose display name
 * holds the text (all of them for an empty text), sorted by name.
 */
class ContactSearchViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * This works only when the application is the generated component manager with an
     * AppComponent, since each cast throws otherwise.
     */
    private val contactDao: ContactDao =
        (((application as GeneratedComponentManager<*>).generatedComponent() as AppComponent).database.get() as CoyoDatabase)
            .getChannelPinDao()

    /**
     * The user id is read once, when the view model is created.
     */
    private val userId = (((application as GeneratedComponentManager<*>).generatedComponent() as AppComponent).sharedPrefsStorage.get() as SessionStore).userId

    /**
     * This starts without a value, so contacts emits nothing until the first search.
     */
    private val query = MutableLiveData<String>()

    @Suppress("UNCHECKED_CAST")
    val contacts: LiveData<PagedList<Contact>> = query.switchMap { text ->
        val (selection, args) = ContactDao.buildActiveContactQuery(text)
        // The user id is the last argument, matching the final ?. Rows are sorted by last name and
        // then first name, ignoring case.
        val sql = SimpleSQLiteQuery(
            // The signed-in user is no colleague to pick.
            "SELECT * FROM contact WHERE $selection AND id != ? ORDER BY lastName COLLATE NOCASE ASC, firstName COLLATE NOCASE ASC",
            arrayOf(*args, userId),
        )
        // Every new text builds a new paged list with pages of 20, and the previous list is
        // dropped.
        LivePagedListBuilder(DaoQueryFactory(3, contactDao, sql) as DataSource.Factory<Int, Contact>, PAGE_SIZE).build()
    }

    /** The state of the listed contacts: loading until a page arrives, then empty or filled. */
    val contactsSource = ContactsSource(contacts)

    fun search(text: String) {
        query.value = text
    }

    class ContactsSource(contacts: LiveData<PagedList<Contact>>) {
        /**
         * There is no value until contacts emits, and each later list maps to EMPTY when it has no
         * items, otherwise FILLED.
         */
        val uiState: LiveData<UIPagedListState> =
            contacts.map { if (it.isEmpty()) UIPagedListState.EMPTY else UIPagedListState.FILLED }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
