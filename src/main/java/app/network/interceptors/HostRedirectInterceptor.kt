package app.network.interceptors

import app.continuation.SessionStore
import co.touchlab.kermit.Logger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HostRedirectInterceptor(private val sharedPrefsStorage: SessionStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        // A blank domain leaves the request untouched, including its path.
        val domain = sharedPrefsStorage.domain
        /** replace host only for requests to the staging host */
        if (domain.isNotBlank() && request.url.host == "staging.app.example") {
            try {
                val builder = request.url.newBuilder()
                builder.host(domain)
                val newUrl = builder.build()
                // Create a request with the host replaced by the desired value
                request = request.newBuilder().url(newUrl).build()
            } catch (e: Exception) {
                // An invalid stored host is fatal once logged in; before login the request keeps
                // the staging host.
                if (sharedPrefsStorage.isLoggedIn) {
                    throw e
                }
                // if the error was not thrown during login, keep the original request.
                Logger.d("User typed in a wrong host: $domain")
            }

            // Runs even when the host swap failed, so the apiContext segment may still be added.
            if (request.url.pathSegments.isNotEmpty()) {
                val apiContext = sharedPrefsStorage.apiContext
                val path = request.url.pathSegments[0]
                when (path) {
                    apiContext -> Unit // if apicontext is same then don't add it again
                    "manage" -> Unit // Don't add apiContext to manage requests
                    "assets" -> Unit // Don't add apiContext to assets requests
                    else -> {
                        val builder = request.url.newBuilder()
                        // addPathSegment appends at the end, so for "/api/users" with apiContext
                        // "x" the path becomes "/api/users/x".
                        builder.addPathSegment(apiContext)
                        val url = builder.build()
                        request = request.newBuilder().url(url).build()
                    }
                }
            }
        }
        return chain.proceed(request)
    }
}
