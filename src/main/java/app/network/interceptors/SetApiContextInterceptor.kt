package app.network.interceptors

import app.api.AuthType
import app.continuation.SessionStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the current api context on requests to the configured domain
 */
class SetApiContextInterceptor(private val sharedPrefsStorage: SessionStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        val pathSegments = url.pathSegments
        if (sharedPrefsStorage.isLoggedIn && pathSegments.isNotEmpty()) {
            val oldApiContext = pathSegments[0]
            // Only URLs whose first segment exactly matches an AuthType constant name get a
            // context. valueOf throws for any other segment, and those requests pass through
            // unchanged.
            try {
                //Just set the api context for api urls
                AuthType.valueOf(oldApiContext)
            } catch (e: IllegalArgumentException) {
                return chain.proceed(request)
            }
            // Applies only to the configured domain, and only when the first segment differs from
            // the stored context. The new segment replaces the existing first
            // one.
            if (url.host == sharedPrefsStorage.domain && (sharedPrefsStorage.apiContext != pathSegments[0])) {
                val updatedRequest = request.newBuilder()
                val updatedUrl = url.newBuilder()
                updatedUrl.setPathSegment(0, sharedPrefsStorage.apiContext)
                updatedRequest.url(updatedUrl.build())
                return chain.proceed(
                    updatedRequest.build()
                )
            }
        }
        return chain.proceed(request)
    }
}
