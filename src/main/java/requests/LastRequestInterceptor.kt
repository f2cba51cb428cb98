/*
 * OkHttp interceptor that reports each request's path, without host or query, before passing the
 * request on unchanged.
 */
package requests

import app.di2.LastRequestListener
import okhttp3.Interceptor
import okhttp3.Response

/** Tells the listener each request's path as it goes out on the network. */
class LastRequestInterceptor(private val listener: LastRequestListener) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Reported before proceed, so requests that then fail are still reported.
        listener.onRequest(request.url.encodedPath)
        return chain.proceed(request)
    }
}
