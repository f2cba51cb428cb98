/*
 * Adds session headers to HTTP requests bound for the stored session domain, then reads each
 * response to update session state and report errors. The request is copied into a builder and
 * headers are added only when the host matches the stored domain. The copy is sent, and every
 * Set-Cookie value that comes back is stored. A session cookie in the response starts a CSRF token
 * fetch on the class's own IO scope and allows one retry of a 401. When the logging flag is off,
 * the request passes through untouched.
 */
package app.network.interceptors

import app.config.ConfigStore
import app.errors.ErrorHandler
import app.errors.ErrorKind
import app.logging.Logger
import app.network.http.Interceptor
import app.network.http.Response
import app.network.http.SocketRequest
import app.providers.ApiServiceProvider
import app.storage.SessionPreferences
import app.storage.TncConsentDataStore
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Adds the necessary authorization headers to requests
 */
class SessionHeaderInterceptor(
    private val viewModelErrorHandler: ErrorHandler,
    private val apiServiceProvider: ApiServiceProvider,
    private val sharedDataStore: TncConsentDataStore,
    private val sharedPrefsStorage: SessionPreferences
) : Interceptor, CoroutineScope by CoroutineScope(Dispatchers.IO + SupervisorJob()) {

    override fun intercept(chain: Interceptor.Chain): Response {

        // Resolved before the request is sent so the coroutine launched for a session cookie can
        // use it.
        val api = apiServiceProvider.invoke()

        val origRequest = chain.request()
        val builder = origRequest.newBuilder()

        // This early return skips every header, the cookie capture and the error reporting.
        if (!sharedPrefsStorage.isLoggingEnabled()) {
            return chain.proceed(origRequest)
        }

        Logger.d("Request URL " + origRequest.url.toUri().toString())

        // The match must be exact, so a subdomain of the stored domain gets no session headers.
        val headerCheck = sharedPrefsStorage.getDomain() == origRequest.url.host

        if (headerCheck) {
            // The CSRF header is added to every request except GET requests, the websocket GET still gets it
            if (origRequest.method != "GET" || origRequest.url.toUri().path.endsWith("/websocket")) {
                builder.header("X-CSRF-Token", sharedPrefsStorage.getCsrfToken())
                Logger.d("Set CSRF Token to request")
            }


            builder.header("User-Agent", sharedPrefsStorage.userAgent)
            builder.header("Host", sharedPrefsStorage.getDomain())
            // A caller opts into caching by setting a Use-Cache header, which stays on the copied
            // request.
            if (!origRequest.headers.names().contains("Use-Cache")) {
                builder.header("Cache-Control", "no-cache, no-store")
            }
            builder.header("Accept", "application/json")
            // The cast throws if the stored client_id is not a String.
            builder.header("X-Coyo-Client-ID", ConfigStore.get(sharedPrefsStorage.configStore, "client_id", "") as String)
            // Stored cookies ["a=1", "b=2"] become the single header "a=1; b=2".
            val cookies = sharedPrefsStorage.getCookies().joinToString("; ") { it }
            builder.header("Cookie", cookies)
            Logger.d("Set cookies to request")



            // Only send the current user header when a user id is known
            if (sharedPrefsStorage.getUserId().isNotBlank() ) {
                    builder.header("X-Coyo-Current-User", sharedPrefsStorage.getUserId())
                    Logger.d("Set user id: " + sharedPrefsStorage.getUserId())

            }

        }

        // The same wrapped request is reused for the retry, so a retry carries the headers set
        // before the first response.
        val requestWithHeaders = SocketRequest(builder)

            val response = chain.proceed(requestWithHeaders)

        // A response with no Set-Cookie header gives null, and the loop is skipped.
        val setCookieHeaders: List<String>? = response.headers.toMultimap()["Set-Cookie"]
        var renewCsrfToken = false
        setCookieHeaders?.forEach {
            // collect cookies
            sharedPrefsStorage.addCookie(it.trim())
            if (it.startsWith("COYOSESSION")) {
                Logger.d("Acquiring new CSRF token")
                Logger.d("Replacing old CSRF Token")
                // The fetch runs without blocking this call. The handler logs failures, and
                // SupervisorJob keeps one failure from cancelling later fetches.
                this.launch(CoroutineExceptionHandler { _, e -> Logger.d("CSRF token request failed: " + e.message) }) {


                        val token = api.getCSRFToken()
                        sharedPrefsStorage.setCsrfToken(token.csrfToken)

                }
                // Set as soon as the fetch is launched, whether or not it finishes.
                renewCsrfToken = true
            }
        }


        if (response.code == HttpURLConnection.HTTP_UNAVAILABLE) {
            // The 503 is reported, and the response is still returned to the caller.
            viewModelErrorHandler.report(ErrorKind.SERVER_MAINTENANCE)
        } else if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            if (renewCsrfToken) {
                // retry the original request once after a new session cookie was received
                val newReponse = chain.proceed(requestWithHeaders)
                if (newReponse.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    viewModelErrorHandler.report(ErrorKind.UNAUTHORIZED)
                }
                return newReponse
            } else if (sharedPrefsStorage.isLoggedIn()) {
                viewModelErrorHandler.report(ErrorKind.UNAUTHORIZED)
            }
        }
        return response
    }
}
