/*
 * Serves search results page by page from one of two sources, chosen by the constructor that ran:
 * kind 0 loads pages through a PageRepository, and kind 1 loads communities through a
 * CommunityRepository. Both repositories sit in the untyped repository field. B fetches page 0,
 * while z reads a page number from its params, fetches that page and passes the items with the
 * next number to the callback. Each request asks for ten items, and any exception goes to the
 * ErrorHandler instead of the callback.
 */
package app.feed

import app.community.sync.CommunityRepository
import app.errors.ErrorHandler
import app.filter.FilterQuery
import app.list.ListItem
import app.network.ResponseBodies
import app.serialization.PageBuilder
import app.notificationsettings.NotificationSettingsScreen
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.PageItemResponse
import com.quaranix.messenger.android.io.model.receive.SubscriptionsResponse
import retrofit2.Response

/**
 * Loads page or community search results page by page.
 */
class SearchDataSource : q4.x1_2 {
    /**
     * 0 means pages, and any other value means communities; it is set only by the constructors.
     */
    val kind: Int
    /**
     * Typed Any so both repositories fit; each loader casts it back to its own type.
     */
    val repository: Any
    /**
     * May be null and is forwarded unchanged to FilterQuery.build.
     */
    val filters: List<*>?
    val searchTerm: String
    val errorHandler: ErrorHandler

    constructor(
        searchTerm: String,
        repository: PageRepository,
        filters: List<*>?,
        errorHandler: ErrorHandler
    ) : super(0) {
        this.kind = 0
        this.searchTerm = searchTerm
        this.repository = repository
        this.filters = filters
        this.errorHandler = errorHandler
    }

    constructor(
        searchTerm: String,
        repository: CommunityRepository,
        filters: List<*>?,
        errorHandler: ErrorHandler
    ) : super(0) {
        this.kind = 1
        this.searchTerm = searchTerm
        this.repository = repository
        this.filters = filters
        this.errorHandler = errorHandler
    }

    override fun A(params: P0.e_2, callback: q4.b0_2) {
    }

    override fun B(params: app.persistence.dao.C1_2, callback: q4.b0_2) {

        // Page 0 is fetched here, and the 1 passed alongside matches the page + 1 step that z
        // uses.
        when (kind) {
            0 -> {
                try {
                    val mElements = loadPages(0, searchTerm, filters)
                    callback.k(0, 1, mElements)
                } catch (exception: Exception) {
                    // After the handler runs, the callback is not invoked for this load.
                    errorHandler.handle(exception)
                }
            }
            else -> {
                try {
                    val mElements = loadCommunities(0, searchTerm, filters)

                    callback.k(0, 1, mElements)
                } catch (exception: Exception) {
                    errorHandler.handle(exception)
                }
            }
        }
    }

    /**
     * Sorts by display name, fixes the page size at 10 and always adds archived=false in front of
     * the caller's filters; a missing body gives an empty list.
     */
    fun loadCommunities(page: Int, searchTerm: String?, filters: List<*>?): List<ListItem> {

        return ResponseBodies.bodyOrNull(
            ((repository as CommunityRepository).api as CoyoApiInterface).getCommunityFeed(
                page,
                null,
                "displayName.sort",
                10,
                "allCategories%3D0%26archived%3D0%26categories%3D0",
                "displayName,description",
                FilterQuery.build("archived=false", filters),
                "*",
                true,
                searchTerm
            ).execute()
        )
            ?.content
            ?.map { ListItem(NotificationSettingsScreen.toSettingsItem(it)) }
            ?: emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    fun loadPages(page: Int, searchTerm: String?, filters: List<*>?): List<ListItem> {

        // Makes two calls: the page search, then one subscription lookup for all ids found.
        return (repository as PageRepository).api.getPageFeed(
            page,
            null,
            FilterQuery.build("", filters),
            10,
            "displayName,description",
            searchTerm,
            "displayNameSort.en"
        ).execute().run {
            // Result ids are joined into one string, e.g. ids a and b give "a,b", sent as a
            // one-element list; a null body or content skips the lookup.
            val subscriptions = body()?.content
                ?.joinToString(",", transform = DispatchFunction(0) as (PageItemResponse) -> CharSequence)
                ?.let {
                    repository.api.getSubscriptionsSynchronously(
                        repository.session.getUserId(),
                        listOf(it)
                    ).execute() ?: Response.success(emptyList())
                }
                ?: Response.success(emptyList())
            // Keyed by senderId so each page id can be matched; duplicate senderIds keep the last
            // entry.
            val subscriptionsMap = subscriptions.body()?.associateBy(SubscriptionsResponse::senderId)

            // A page counts as subscribed when a subscription shares its id; autoSubscribe
            // defaults to false when none does.
            ResponseBodies.bodyOrNull(this)?.content?.map { dto ->
                val hasSubscription = subscriptionsMap?.get(dto.id) != null
                val autoSubscribe = subscriptionsMap?.get(dto.id)?.autoSubscribe ?: false

                ListItem(PageBuilder(item = dto, hasSubscription = hasSubscription, autoSubscribe = autoSubscribe).build())
            } ?: emptyList()
        }
    }

    override fun z(params: P0.e_2, callback: q4.b0_2) {

        val key = params.a

        when (kind) {
            0 -> {
                try {
                    // The key must be a Number; for example, key 2 loads page 2 and hands on 3 as
                    // the next key.
                    val page = (key as Number).toInt()
                    val mElements = loadPages(page, searchTerm, filters)
                    callback.m(mElements, page + 1)
                } catch (exception: Exception) {
                    errorHandler.handle(exception)
                }
            }
            else -> {
                try {
                    val page = (key as Number).toInt()
                    val mElements = loadCommunities(page, searchTerm, filters)
                    callback.m(mElements, page + 1)
                } catch (exception: Exception) {
                    errorHandler.handle(exception)
                }
            }
        }
    }
}
