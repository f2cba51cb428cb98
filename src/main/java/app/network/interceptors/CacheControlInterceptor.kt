/*
 * Replaces the Cache-Control header of every response that passes through with max-age of 20 days,
 * which is "max-age=1728000", whatever the server sent. The request is not changed.
 */
package app.network.interceptors

import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheControlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse: Response = chain.proceed(chain.request())
        val cacheControl = CacheControl.Builder()
            .maxAge(20, TimeUnit.DAYS)
            .build()
        return originalResponse.newBuilder().header("Cache-Control", cacheControl.toString()).build()
    }
}
