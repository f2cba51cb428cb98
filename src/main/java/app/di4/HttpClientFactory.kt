/*
 * Builds a Ktor HttpClient on the OkHttp engine, handing the interceptors, authenticator, extra
 * configuration block and Json to one HttpClientSetup that serves as the client's configuration
 * block. Each call yields a separate client with its own engine.
 */
package app.di4

import app.form.Authenticator
import app.network.HttpClientSetup
import app.network.interceptors.FailedRequestRecorderInterceptor
import app.network.interceptors.HostRedirectInterceptor
import app.network.interceptors.LoggingFilterInterceptor
import app.network.interceptors.SetApiContextInterceptor
import app.network.interceptors.ThreadTagInterceptor
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.serialization.json.Json

object HttpClientFactory {

    fun createHttpClient(
        authenticator: Authenticator,
        loggingInterceptor: LoggingFilterInterceptor,
        hostSelectionInterceptor: HostRedirectInterceptor,
        logErrorInterceptor: FailedRequestRecorderInterceptor,
        setApiContextInterceptor: SetApiContextInterceptor,
        threadTagInterceptor: ThreadTagInterceptor,
        extra: HttpClientConfig<*>.() -> Unit,
        json: Json
    ): HttpClient {

        // Arguments are passed positionally, so their order here must follow HttpClientSetup's
        // constructor; the extra block is passed through unchanged.
        val configBlock = HttpClientSetup(
            authenticator, loggingInterceptor, hostSelectionInterceptor,
            logErrorInterceptor, setApiContextInterceptor, threadTagInterceptor,
            extra, json
        )

        // The OkHttp engine is owned by the client and closed when the client's job completes.
        return HttpClient(OkHttp, configBlock)
    }

}
