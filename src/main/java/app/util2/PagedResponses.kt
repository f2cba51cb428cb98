package app.util2

import app.network.isPaged
import app.network.pagingDirection
import app.websocket.PagingDirection
import com.quaranix.messenger.android.io.model.receive.ContentResponse
import retrofit2.Response

/** What the paged syncs read from a page's response. */
object ViewBindingDelegates {
    /** The direction the page was asked for in (the request's "_orderBy"). */
    fun getOrderByDirection(response: Response<*>): PagingDirection =
        if (isPaged(response)) pagingDirection(response) else PagingDirection.NO_DIRECTION

    /** Whether a successful page is the last one; no page, or a refused one, is not. */
    fun isLastPage(response: Response<*>?): Boolean =
        response != null && response.isSuccessful && (response.body() as ContentResponse<*>).last
}
