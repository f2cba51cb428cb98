package contacts.list

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import app.contacts.ContactsInteractor
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.data.Contact
import app.errors.ErrorHandler
import app.persistence.dao.ContactDao
import app.persistence.dao.NewsDao2
import app.scheduling.ApiScheduler
import java.util.concurrent.Executor

/**
 * The "new colleagues" list: active contacts who joined in the last seven days, paged from the
 * chat database, with what the list needs to refresh them ([ColleaguesPagedFactory][app.di.ColleaguesPagedFactory] makes it).
 */
class ColleaguesPaged(
    val apiScheduler: ApiScheduler,
    val repository: ContactsInteractor,
    val errorHandler: ErrorHandler,
    val contactDao: ContactDao,
    val pagedList: LiveData<PagedList<Contact>>,
    val newColleaguesDao: NewsDao2,
    val dbExecutor: Executor,
    val sharedPrefsStorage: SessionStore,
    val newContactListEnabled: Boolean,
    val translationsRepository: TranslationsRepository,
)
