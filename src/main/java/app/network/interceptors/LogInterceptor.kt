/*
 * Logs only after the reply arrives, through Timber at debug level; a call whose proceed throws is
 * never logged here.
 */
package app.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/** Logs each request's method and URL with the answer's status code. */
class LogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        Timber.d("%s %s -> %d", request.method, request.url, response.code)
        return response
    }
}
