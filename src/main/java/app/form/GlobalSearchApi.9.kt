package app.form

import app.continuation.SettingsRepository
import app.model.response.KudosCategoriesResponse
import app.network.BaseRequest
import app.session.applySession
import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

class GlobalSearchApi(
    private val httpClient: HttpClient,
    private val settings: SettingsRepository
) : BaseRequest() {

    // Fetches the kudos categories. Failures while building or sending the request are logged
    // under the HTTP client tag; every failure is then logged at debug level and rethrown.
    suspend fun fetchKudosCategories(): KudosCategoriesResponse {
        try {
            val httpMethod = HttpMethod.Get
            val headers = emptyMap<String, String>()
            val queryParams = emptyMap<String, String>()
            val pathParams = emptyMap<String, String>()
            val response: HttpResponse
            try {
                val builder = HttpRequestBuilder()
                var path = "/praise-items/categories"
                // Placeholders are written as "{key}" in the path; with the empty map the path
                // stays unchanged.
                for ((key, value) in pathParams) {
                    path = path.replace("{$key}", value)
                }
                // The gateway prefix goes between the base URL and the path, and depends on
                // whether the gateway is enabled.
                val urlString = StringBuilder()
                    .append(settings.getBaseUrl())
                    .append(gatewayPrefix(settings.isGatewayEnabled()))
                    .append(path)
                    .toString()
                builder.url(buildUrl(urlString))
                builder.method = httpMethod
                // A non-success status makes execute throw, so it is logged by both handlers and
                // no body is read.
                builder.expectSuccess = true
                // Query parameters are appended after the base URL is set, so they add to whatever
                // buildUrl produced.
                builder.url {
                    queryParams.forEach { (key, value) -> parameters.append(key, value) }
                }
                builder.method = httpMethod
                applySession(
                    builder,
                    settings.isGatewayEnabled(),
                    settings.getAccessToken(),
                    settings.getTenantId(),
                    cookieHeader(settings.getCookies())
                )
                for ((key, value) in headers) {
                    builder.header(key, value)
                }
                response = HttpStatement(builder, httpClient).execute()
            } catch (e: Exception) {
                Logger.withTag("KMP_HTTP_client").e("KMP_HTTP_client exception", e, "KMP_HTTP_client")
                throw e
            }
            // Decoding runs outside the inner try, so a body that fails to parse is logged only at
            // debug level by the outer handler.
            return response.body<KudosCategoriesResponse>()
        } catch (e: Exception) {
            Logger.d(e.message ?: "Unknown error", tag = "KMP_get_kudos_categories")
            throw e
        }
    }

}
