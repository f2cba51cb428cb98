package app.di

import app.persistence.dao.DaoQueryFactory
import contacts.list.ColleaguesPaged
import contacts.list.SwitchFunction
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher

class ColleaguesPagedFactory(
    val component: ApplicationComponent
) {

    fun createColleaguesPaged(newContactListEnabled: Boolean): ColleaguesPaged {
        val singleton = component.singletonComponent
        val apiScheduler = singleton.apiScheduler.get()
        val parentSingleton = component.parentComponent.singletonComponent
        val coyoApi = parentSingleton.coyoApi.get()
        val parentSharedPrefsStorage = parentSingleton.sharedPrefsStorage.get()
        val attachmentManager = parentSingleton.attachmentManager.get()
        val newsDao = parentSingleton.newsDao.get()
        val communityRepository = parentSingleton.communityRepository()
        // The repository is built from the parent component's singletons, not the current
        // component's.
        val repository = Dh.U_2(coyoApi, parentSharedPrefsStorage, attachmentManager, newsDao, communityRepository)
        val errorHandler = singleton.errorHandler.get()
        val contactDao = singleton.contactDao.get()
        val retained = component.retainedComponent
        val colleaguesModule = retained.colleaguesModule
        val retainedSingleton = retained.singletonComponent
        val newColleaguesDao = retainedSingleton.newColleaguesDao.get()
        val dbExecutor = retainedSingleton.dbExecutor.get()
        // The time is read once, so the seven-day window is fixed when the list is created and
        // does not move while it stays open.
        val currentTimeMillis = System.currentTimeMillis()
        val queryPool = w4.J_2.X
        // Active colleagues who joined within the last seven days, not yet seen ones first
        val query = b5.M_2.d(1,
            "SELECT c.* FROM newColleagues AS n JOIN contact AS c ON (n.id = c.id) WHERE ? - n.joinedTs < 604800000 AND c.active = 1 ORDER BY n.userHasSeen ASC, n.joinedTs DESC")
        // The index is 1-based and binds the only "?" in the query.
        query.e(1, currentTimeMillis)
        val dataSourceFactory = DaoQueryFactory(7, newColleaguesDao, query).g(SwitchFunction(22))
        val configBuilder = q4.A1_2()
        // The value 20 is set on the paging config before it is built.
        configBuilder.c(20)
        val config = configBuilder.a()
        val scope = GlobalScope
        val ioExecutor = q.b_2.f
        ioExecutor.asCoroutineDispatcher()
        // Page loads run on the retained component's database executor.
        val fetchDispatcher = dbExecutor.asCoroutineDispatcher()
        val pagingSourceFactory = d1.w_2(12, fetchDispatcher, dataSourceFactory)
        val suspendingSourceFactory = q4.Q2_2(fetchDispatcher, pagingSourceFactory)
        val mainExecutor = q.b_2.e
        // Results are delivered on the main executor's dispatcher, while loading stays on the
        // database dispatcher.
        val notifyDispatcher = mainExecutor.asCoroutineDispatcher()
        // GlobalScope means the paged list is not cancelled with any screen. It lives until its
        // own work ends.
        val pagedList = q4.p0_2(scope, config, null, suspendingSourceFactory, notifyDispatcher, fetchDispatcher)
        return ColleaguesPaged(
            apiScheduler,
            repository,
            errorHandler,
            contactDao,
            pagedList,
            singleton.newColleaguesDao.get(),
            singleton.dbExecutor.get(),
            singleton.sharedPrefsStorage.get(),
            newContactListEnabled,
            singleton.translationsRepository.get()
        )
    }
}
