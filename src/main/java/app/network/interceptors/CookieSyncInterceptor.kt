/*
 * In the web context, attaches the stored CSRF token and cookies to requests for the session host,
 * stores every cookie the server sets, and saves the session in the background; other requests
 * pass through unchanged. The class is its own coroutine scope on the IO dispatcher with a
 * supervisor job, so one failed save does not cancel later ones. Exceptions while proceeding
 * become a synthetic response with code 999 and are not thrown.
 */
package app.network.interceptors

import app.continuation.ApiClient
import app.continuation.SessionStore
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http2.ConnectionShutdownException

class CookieSyncInterceptor(
    private val sharedPrefsStorage: SessionStore,
    private val sharedDataStore: ApiClient,
) : Interceptor, CoroutineScope {

    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = dispatcher + job

    private fun isSessionHost(request: Request): Boolean {
        val domain = sharedPrefsStorage.domain.trim()
        val host = domain.toHttpUrlOrNull()?.host
            ?: domain.substringBefore('/').substringBefore(':').trimStart('.')
        if (host.isEmpty()) return false
        val target = request.url.host
        return target.equals(host, ignoreCase = true) ||
            target.endsWith(".$host", ignoreCase = true)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        if (sharedPrefsStorage.isWebContext) {
            try {
                val sameHost = isSessionHost(request)
                val token = sharedPrefsStorage.csrfToken
                // Only a method string other than exactly "GET" carries the CSRF token.
                if (sameHost && !request.method.equals("GET") && token.isNotBlank()) {
                    builder.header("X-CSRF-TOKEN", token)
                }

                // For example, ["a=1", "b=2"] becomes "a=1; b=2".
                val cookies = sharedPrefsStorage.cookies.joinToString("; ") { it }
                if (sameHost && cookies.isNotBlank()) {
                    builder.header("Cookie", cookies)
                }

                val response = chain.proceed(builder.build())
                response.headers("Set-Cookie").run {
                    forEach { cookie ->
                        sharedPrefsStorage.addCookie(cookie.trim())
                        // Each Set-Cookie header launches its own save, and each save reads the
                        // store when it runs, not when it was launched.
                        launch {
                            sharedDataStore.saveSession(
                                domain = sharedPrefsStorage.domain,
                                accessToken = sharedPrefsStorage.accessToken,
                                csrfToken = sharedPrefsStorage.csrfToken,
                                cookies = sharedPrefsStorage.cookies,
                                userId = sharedPrefsStorage.userId,
                                apiContext = sharedPrefsStorage.isApiContext,
                            )
                        }
                    }
                }
                return response
            } catch (e: Exception) {
                // Timeout, unknown-host and shutdown come before IOException because they are
                // subclasses of it.
                val errorMessage = when (e) {
                    is SocketTimeoutException -> "Timeout - Please check your internet connection"
                    is UnknownHostException -> "Unable to make a connection. Please check your internet"
                    is ConnectionShutdownException -> "Connection shutdown. Please check your internet"
                    is IOException -> "Server is unreachable, please try again later."
                    is IllegalStateException -> "${e.message}"
                    else -> "${e.message}"
                }
                // The body is the exception's toString inside literal braces, because "{$e}" puts
                // braces around the template.
                return Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .message(errorMessage)
                    .code(999)
                    .body("{$e}".toResponseBody())
                    .build()
            }
        }
        return chain.proceed(request)
    }
}
