package app.network

import app.websocket.PagingDirection
import retrofit2.Response

/** Whether the request of [response] asked for a sorted page ("_orderBy"). */
fun isPaged(response: Response<*>): Boolean =
    response.raw().request.url.queryParameter("_orderBy") != null

/** The direction whose sort order the request of [response] named, else NO_DIRECTION. */
fun pagingDirection(response: Response<*>): PagingDirection =
    PagingDirection.fromValue(response.raw().request.url.queryParameter("_orderBy").orEmpty())

/** The direction the page in this response was asked for ([pagingDirection]). */
fun Response<*>.direction(): PagingDirection = pagingDirection(this)
