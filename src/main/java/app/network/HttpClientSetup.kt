/*
 * Is handed to ktor as the client's configuration block: ktor calls invoke once while building the
 * client, and everything set here applies to every request that client makes.
 */
package app.network

import app.form.Authenticator
import app.network.interceptors.FailedRequestRecorderInterceptor
import app.network.interceptors.HostRedirectInterceptor
import app.network.interceptors.LoggingFilterInterceptor
import app.network.interceptors.SetApiContextInterceptor
import app.network.interceptors.ThreadTagInterceptor
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * The configuration of the app's ktor clients: the OkHttp engine gets the interceptors in the
 * order they see a request (thread tag, host redirect, API context, logging, failure recording)
 * and the token authenticator; bodies are JSON through the app's Json; the caller's extra block
 * comes last.
 */
class HttpClientSetup(
    private val authenticator: Authenticator,
    private val loggingInterceptor: LoggingFilterInterceptor,
    private val hostSelectionInterceptor: HostRedirectInterceptor,
    private val logErrorInterceptor: FailedRequestRecorderInterceptor,
    private val setApiContextInterceptor: SetApiContextInterceptor,
    private val threadTagInterceptor: ThreadTagInterceptor,
    private val extra: HttpClientConfig<*>.() -> Unit,
    private val json: Json,
) : (HttpClientConfig<OkHttpConfig>) -> Unit {
    override fun invoke(client: HttpClientConfig<OkHttpConfig>) {
        // OkHttp runs application interceptors in the order they are added for requests and in
        // reverse for responses, so the thread tag sees the request first and the response last.
        client.engine {
            addInterceptor(threadTagInterceptor)
            addInterceptor(hostSelectionInterceptor)
            addInterceptor(setApiContextInterceptor)
            addInterceptor(loggingInterceptor)
            addInterceptor(logErrorInterceptor)
            // OkHttp consults the authenticator when a response is 401 Unauthorized, to build a
            // retried request or give up.
            config { authenticator(authenticator) }
        }
        client.install(ContentNegotiation) { json(json) }
        // Applied last, so whatever the extra block sets overrides the settings above.
        client.extra()
    }
}
