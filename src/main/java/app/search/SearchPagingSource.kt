/*
 * Loads search results page by page for Paging, keyed by zero-based page number. Each load asks
 * either the global search on the session storage or the older content API. It then maps the
 * response to ResultItem objects and derives the neighbour keys from the page number and the
 * response's last flag.
 */
package app.search

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.ContentResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchPagingSource(
    private val coyoApiInterface: CoyoApiInterface,
    private val type: ResultType,
    private val searchTerm: String,
    private val useGlobalSearch: Boolean,
    private val globalSearchSharedRepository: SessionStorage,
    private val currentLanguage: String,
    private val fallbackLanguage: String,
) : PagingSource<Int, ResultItem>() {

    override fun getRefreshKey(state: PagingState<Int, ResultItem>): Int? {
        // With no anchor position or no loaded page near it, null makes the refresh start from
        // page 0.
        val anchorPage = state.closestPageToPosition(state.anchorPosition ?: return null) ?: return null
        // Recovers the anchor page's own number: prevKey 2 gives 3, and a first page with prevKey
        // null and nextKey 1 gives 0.
        return anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ResultItem> = try {
        val page = params.key ?: 0

        val result: List<ResultItem>
        val endOfPaginationReached: Boolean
        if (useGlobalSearch) {
            // If the storage is not OnboardLocalSourceImpl, this cast throws and the catch below
            // turns it into an error result.
            val response = (globalSearchSharedRepository as OnboardLocalSourceImpl).requestGlobalSearch(
                type = type.apiName,
                term = searchTerm,
                page = page,
                size = params.loadSize,
                system = currentLanguage,
                user = fallbackLanguage,
            )
            result = response.page.items.map {
                it.content.toResultItem(type, currentLanguage, fallbackLanguage)
            }
            endOfPaginationReached = response.page.last
        } else {
            val oldSearchResponse = withContext(Dispatchers.IO) {
                coyoApiInterface.fetchContent(
                    path = type.apiName,
                    term = searchTerm,
                    page = page.toString(),
                )
            }
            // The status code is checked before the body is read, and a failure becomes an error
            // result that carries the code.
            if (!oldSearchResponse.isSuccessful) return LoadResult.Error(Exception("Old API failed: ${oldSearchResponse.code()}"))
            val response: ContentResponse? = oldSearchResponse.bodyOrNull()
            result = response?.content?.toResultItems(type).orEmpty()
            // A missing body counts as the end, so the page is empty and no next key is offered.
            endOfPaginationReached = response == null || response.last
        }

        // Page 0 has no previous key, so Paging never loads before the first page.
        val prevKey = if (page == 0) null else page - 1
        val nextKey = if (!endOfPaginationReached) page + 1 else null
        LoadResult.Page(
            data = result,
            prevKey = prevKey,
            nextKey = nextKey
        )
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
