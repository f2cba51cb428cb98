/*
 * Builds a ColleaguesPaged for the new-colleagues list from dependencies held by two Dagger
 * components and from a Room paged query. The contacts interactor and the query's DAO and executor
 * come from component.singletonComponent.appComponent. The error handler, the contact DAO and most
 * other ColleaguesPaged arguments come from component.appComponent. The query feeds a
 * LivePagedListBuilder, whose LiveData list goes to ColleaguesPaged together with the flag.
 */
package app.di

import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.room.RoomSQLiteQuery
import app.contacts.ContactsInteractor
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.data.Contact
import app.errors.ErrorHandler
import app.persistence.dao.DaoQueryFactory
import app.scheduling.ApiScheduler
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import contacts.list.ColleaguesPaged
import g6.ActivityComponentImpl
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

class ColleaguesPagedFactory(
    val component: ActivityComponentImpl
) {

    fun createColleaguesPaged(newContactListEnabled: Boolean): ColleaguesPaged {
        // singleton and parentSingleton are different app components, and each dependency below is
        // read from the one named. Swapping them can change which instances are shared.
        val singleton = component.appComponent
        val apiScheduler = singleton.apiSchedulerProvider.get() as ApiScheduler
        val parentSingleton = component.singletonComponent.appComponent
        val coyoApi = parentSingleton.apiInterface.get() as CoyoApiInterface
        val parentSharedPrefsStorage = parentSingleton.sharedPrefsStorage.get() as SessionStore
        val repository = ContactsInteractor(coyoApi, parentSharedPrefsStorage, parentSingleton.dispatcher.get() as CoroutineContext,
            (parentSingleton.database.get() as CoyoDatabase).getChannelPinDao())
        val errorHandler = singleton.errorHandler.get() as ErrorHandler
        val contactDao = (singleton.database.get() as CoyoDatabase).getChannelPinDao()
        val retained = component.singletonComponent
        val retainedSingleton = retained.appComponent
        val newColleaguesDao = (retainedSingleton.database.get() as CoyoDatabase).getSyncMarkerDao()
        val dbExecutor = (retainedSingleton.database.get() as CoyoDatabase).queryExecutor
        val currentTimeMillis = System.currentTimeMillis()
        // Active colleagues who joined within the last seven days, not yet seen ones first
        val query = RoomSQLiteQuery.acquire(
            "SELECT c.* FROM newColleagues AS n JOIN contact AS c ON (n.id = c.id) WHERE ? - n.joinedTs < 604800000 AND c.active = 1 ORDER BY n.userHasSeen ASC, n.joinedTs DESC", 1)
        // Room arguments are 1-based, matching the argument count of 1 given to acquire.
        query.bindLong(1, currentTimeMillis)
        // Each row is the joined contact.
        val dataSourceFactory = DaoQueryFactory(7, newColleaguesDao, query).map { it as Contact }
        val configBuilder = PagedList.Config.Builder()
        // Pages hold 20 rows, and the other Config values keep the builder's defaults.
        configBuilder.setPageSize(20)
        val config = configBuilder.build()
        val scope = GlobalScope
        // Page loads run on the retained component's database executor. Results are delivered on
        // the main executor's dispatcher, while loading stays on the database dispatcher.
        // GlobalScope means the paged list is not cancelled with any screen. It lives until its
        // own work ends.
        val pagedList = LivePagedListBuilder(dataSourceFactory, config)
            .setCoroutineScope(scope)
            .setFetchExecutor(dbExecutor)
            .build()
        return ColleaguesPaged(
            apiScheduler,
            repository,
            errorHandler,
            contactDao,
            pagedList,
            (singleton.database.get() as CoyoDatabase).getSyncMarkerDao(),
            (singleton.database.get() as CoyoDatabase).queryExecutor,
            singleton.sharedPrefsStorage.get() as SessionStore,
            newContactListEnabled,
            singleton.translationsRepository.get() as TranslationsRepository
        )
    }
}
