/*
 * Sits in an OkHttp chain as an interceptor and owns the coroutine scope for the token refresh it
 * starts. The refresh runs beside the call, so the reply reaches the caller without waiting for
 * it.
 */
package app.network.interceptors

import app.continuation.ApiClient
import app.continuation.SessionStore
import app.errors.ErrorHandler
import app.form.GlobalSearchApi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Watches the replies for a new session cookie: when the server sets one, the CSRF token that
 * belongs to the old session is stale, so a new one is fetched (FetchTokenCoroutine) in the
 * background and the session is saved again. The reply itself passes unchanged.
 */
class BaseMessageLoader(
    val errorHandler: ErrorHandler,
    private val apiServiceProvider: () -> GlobalSearchApi,
    val sharedDataStore: ApiClient,
    val prefsStorage: SessionStore,
) : Interceptor, CoroutineScope {

    /**
     * SupervisorJob keeps one failed refresh from cancelling later ones.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Header values are trimmed before the prefix check, so leading spaces do not hide the
        // cookie; one matching header is enough.
        if (response.headers("Set-Cookie").any { it.trim().startsWith("COYOSESSION") }) {
            val tokenService = apiServiceProvider()
            // The API is fetched through the provider on the calling thread, once per matching
            // reply, before the coroutine starts.
            launch { FetchTokenCoroutine(this@BaseMessageLoader, tokenService)() }
        }
        return response
    }
}
