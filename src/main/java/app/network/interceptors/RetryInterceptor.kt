/*
 * Only an IOException triggers the second try, and that try's own failure goes to the caller. HTTP
 * error statuses are returned as they are.
 */
package app.network.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/** Sends a request once more when the first attempt fails before any reply arrives. */
class RetryInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            chain.proceed(request)
        }
    }
}
