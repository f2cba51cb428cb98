package app.network.interceptors

import app.continuation.SessionStore
import co.touchlab.kermit.Logger
import okhttp3.HttpUrl.Companion.toHttpUrl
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
                // A domain may name its scheme and port (a server on this machine); a bare one is https.
                val target = (if (domain.contains("://")) domain else "https://$domain").toHttpUrl()
                val builder = request.url.newBuilder()
                builder.scheme(target.scheme).host(target.host).port(target.port)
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
                        // The first segment names the context: "/web/users" becomes "/api/users".
                        builder.setPathSegment(0, apiContext)
                        val url = builder.build()
                        request = request.newBuilder().url(url).build()
                    }
                }
            }
        }
        return chain.proceed(request)
    }
}
