/*
 * Loads pages from the server API, converts them to PageEntity and stores them through the page
 * DAO; callers get lists back or observe stored rows as a Flow. The feed fetch looks up the user's
 * subscriptions for the fetched page ids and marks each page as subscribed or auto-subscribed
 * before storing it. Subscribe and unsubscribe change the server first and only then update the
 * stored flag and count. The two loaders with try blocks pass any exception to an error path and
 * return an empty list.
 */
package app.feed

import app.continuation.SessionStore
import app.data.PageEntity
import app.content.ErrorState
import app.content.Resource
import app.content.SuccessState
import app.errors.ErrorHandler
import app.network.ApiResponse
import com.quaranix.messenger.android.io.model.receive.PageItemResponse
import timber.log.Timber
import app.mapper.toEntity as toPageEntity
import app.serialization.PageBuilder
import app.network.bodyOrNull
import app.persistence.dao.AppResponseDao
import app.persistence.dao.PageDao2
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.persistence.data.Page.Companion.PageLocalType
import com.quaranix.messenger.android.io.persistence.data.Subscription
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import retrofit2.Response
import kotlin.coroutines.CoroutineContext

class PageRepository(
    val apiInterface: CoyoApiInterface,
    val sharedPrefsStorage: SessionStore,
    val errorHandler: ErrorHandler,
    val pageDao: PageDao2,
    val appsDao: AppResponseDao,
    val coroutineCtx: CoroutineContext
){
    companion object {
        @JvmField
        val PAGE_LIST_CONFIG = androidx.paging.PagedList.Config.Builder()
            .apply {
                setEnablePlaceholders(true)
                setPageSize(10)
            }
            .build()
    }

    fun observePages(pageId: String): Flow<PageEntity?> = flow {
        // Each collection starts a new DAO observation and re-emits all of its values.
        emitAll(pageDao.observeById(pageId))
    }

    /**
     * Makes two requests: the first 70 page-type subscription senders, then the details of those
     * ids; nothing is stored.
     */
    suspend fun loadSubscribedPages(): List<PageEntity> {
        try {
            val result = apiInterface.getSubscriptionsSenders(
                userId = sharedPrefsStorage.userId,
                offset = 0,
                limit = 70,
                type = "type=page"
            )
            Timber.d("getSubscriptionsSenders: ${result.body()}")
            if (result.isSuccessful) {
                result.body()?.page?.content?.map { it.id }?.let { id ->
                    if (id.isNotEmpty()) {
                        val pageSubResult = apiInterface.getPages(id)
                        Timber.d("getPagesByIds: ${pageSubResult.body()}")
                        if (pageSubResult.isSuccessful) {
                            // Keying by id makes the result follow the subscription order and
                            // drops ids the details call did not return, e.g. ids [a, b, c] with
                            // details for c and a give [a, c].
                            return pageSubResult.body()?.associateBy { it.id }
                                ?.let { resultsMap -> id.mapNotNull { idItem -> resultsMap[idItem]?.toPageEntity() } } ?: emptyList()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A ClassCastException is logged and recorded through Crashlytics; any other exception
            // goes to errorHandler.
            handleError(e)
        }
        return emptyList()
    }

    /**
     * Fetches one feed slice, marks each page's subscription state, stores all of them tagged with
     * type and returns the stored list.
     */
    suspend fun fetchAndStorePages(offset: Int, type: PageLocalType, limit: Int): List<PageEntity> {
        try {
            val filter = when (type) {

                // ALL sends an empty filter, so the server does not narrow the feed by status.
                PageLocalType.ALL -> ""
                PageLocalType.SUBSCRIBED -> "status=SUBSCRIBED"
            }
            val result = apiInterface.getPageFeed(null, offset, limit, filter, "*", "displayNameSort.en")
            // Without page content there is nothing to look up, so an empty subscription list stands in
            val resultSubs = result.body()?.content?.joinToString(",") { it.id }?.let { ids ->
                apiInterface.getSubscriptions(userId = sharedPrefsStorage.userId, senderIds = listOf(ids))
            } ?: Response.success(emptyList())
            val po = result.bodyOrNull()?.content ?: emptyList()
            // Maps senderId to subscription: a page counts as subscribed when its id has an entry,
            // and as auto-subscribed only when that entry's autoSubscribe is true.
            val k = resultSubs.body()?.associateBy { it.senderId } ?: emptyMap()
            val pages = po.map { PageBuilder(it, k[it.id] != null, k[it.id]?.autoSubscribe == true) }
            // The copy records which list, ALL or SUBSCRIBED, the stored row belongs to.
            val entityPages = pages.map { it.build().copy(localType = type) }
            pageDao.insertAll(entityPages)
            return entityPages
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
        return emptyList()
    }

    suspend fun subscribe(page: PageEntity): Boolean {
        val user = sharedPrefsStorage.userId
        val result = apiInterface.addSubscription(
            userId = user,
            newSubscription = Subscription(senderId = page.id, targetId = page.id, type = "page")
        )
        if (result.isSuccessful) {
            // The new count comes from the caller's page object, not from the DAO, and a null
            // count counts as 0 (null becomes 1). Exceptions from the server call are not caught
            // here.
            val count = (page.userSubscriptionsCount ?: 0L) + 1L
            pageDao.updateSubscription(isSubscribed = true, subscriptionCount = count, id = page.id)
            return true
        }
        return false
    }

    suspend fun unsubscribe(page: PageEntity): Boolean {
        val user = sharedPrefsStorage.userId
        val result = apiInterface.deleteSubscription(userId = user, senderId = page.id)
        if (result.isSuccessful) {
            // The count is one less than the passed page's count.
            val count = (page.userSubscriptionsCount ?: 0L) - 1L
            pageDao.updateSubscription(isSubscribed = false, subscriptionCount = count, id = page.id)
            return true
        }
        return false
    }

    /** Unsubscribes from the stored page [pageId] (the page details' button); false if it isn't stored or the call fails. */
    suspend fun unsubscribeDetails(pageId: String?): Boolean {
        // The DAO read runs on coroutineCtx, and a missing page ends the call before any network
        // request.
        val page = withContext(coroutineCtx) { pageDao.getById(pageId.orEmpty()) } ?: return false
        return unsubscribe(page)
    }

    /**
     * Fetches the pages that the user subscribes to (the first 70, as [loadSubscribedPages]) and stores them as the
     * subscribed pages; an unsuccessful call stores nothing.
     */
    suspend fun loadItems(): ArrayList<PageEntity> {
        val session = ApiResponse(apiInterface.getSubscriptionsSenders(userId = sharedPrefsStorage.userId, offset = 0, limit = 70, type = "type=page"))
        val items = ArrayList<PageEntity>()
        val ids = session.body?.page?.content?.map { it.id }.orEmpty()
        // An unsuccessful response or an empty id list returns the empty list without storing
        // anything.
        if (!session.raw.isSuccessful || ids.isEmpty()) return items
        // mapTo appends to items in the order of the details response, unlike the subscription
        // order kept by loadSubscribedPages; a null body leaves items empty.
        apiInterface.getPages(ids).body()?.mapTo(items) { it.toPageEntity().copy(localType = PageLocalType.SUBSCRIBED) }
        withContext(coroutineCtx) { pageDao.insertAll(items) }
        return items
    }

    /** The page [pageId] with the user's permissions on it, as the server has it. */
    suspend fun loadPage(pageId: String): Response<PageItemResponse> = apiInterface.getPage(pageId, "*")

    /** Stores the page of [result], which was loaded for its app [appId]; the stored page, or the failure. */
    suspend fun saveLoadedPage(appId: String, result: Response<PageItemResponse>): Resource<PageEntity> {
        // A missing or unsuccessful body becomes an ErrorState that includes the HTTP code.
        val page = result.bodyOrNull()?.toPageEntity() ?: return ErrorState("No page for app $appId (${result.code()})")
        withContext(coroutineCtx) { pageDao.insert(page) }
        return SuccessState(page)
    }

    private fun handleError(e: Exception) {
        if (e is ClassCastException) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("ClassCastException: ${e.localizedMessage}")
            crashlytics.recordException(e)
        } else {
            errorHandler.handle(e)
        }
    }
}
