/*
 * Wraps a retrofit Response, reading its raw response and body once at construction.
 */
package app.network

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * A server call's result as the repositories hand it on: the retrofit response, the HTTP response
 * under it (raw, whose status tells success) and its body or error body.
 */
class ApiResponse<T>(@JvmField val response: Response<T>) {
    @JvmField
    val raw: okhttp3.Response = response.raw()

    @JvmField
    val body: T? = response.body()

    /** The HTTP response, whose status tells success (as [raw]). */
    val status: okhttp3.Response
        get() = raw

    /**
     * Read from the retrofit response on each access; set only when the status is not a success.
     */
    val errorBody: ResponseBody?
        get() = response.errorBody()
}
