package app.form

import app.api.BaseApi
import app.continuation.ApiClient
import app.continuation.SettingsRepository
import app.http.appendHeader
import app.model.response.NotificationSettingsResponse
import app.network.applyDefaultHeaders
import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

class GlobalSearchApi(
    val httpClient: HttpClient,
    val executor: ApiClient
) : BaseApi() {

    suspend fun getNotificationSettings(): List<NotificationSettingsResponse> {
        try {
            val client = httpClient
            val httpMethod = HttpMethod.Get
            val headers = emptyMap<String, String>()
            val queryParams = emptyMap<String, String>()
            val pathParams = emptyMap<String, String>()
            // Failures while building or sending the request are logged here and rethrown.
            val response = try {
                client.request {
                    var path = "/notifications/settings"
                    // Replaces each "{key}" placeholder in the path; with no path parameters the
                    // path stays unchanged.
                    for ((key, value) in pathParams) {
                        path = path.replace("{$key}", value)
                    }
                    // The executor must also be a SettingsRepository; otherwise each cast throws
                    // ClassCastException, which is logged here and again by the outer handler.
                    val fullUrl = StringBuilder()
                        .append((executor as SettingsRepository).getBaseUrl())
                        .append(apiPrefix((executor as SettingsRepository).isAuthenticated()))
                        .append(path)
                        .toString()
                    url(parseUrl(fullUrl))
                    method = httpMethod
                    // Non-2xx responses throw instead of returning, so they reach both catch
                    // blocks.
                    expectSuccess = true
                    url {
                        queryParams.forEach { (key, value) -> parameters.append(key, value) }
                    }
                    method = httpMethod
                    // Default headers go first, so per-call headers from the map below are
                    // appended after them.
                    applyDefaultHeaders(
                        (executor as SettingsRepository).isAuthenticated(),
                        (executor as SettingsRepository).getAuthToken(),
                        (executor as SettingsRepository).getUserAgent(),
                        joinValues((executor as SettingsRepository).getCookies())
                    )
                    for ((key, value) in headers) {
                        appendHeader(key, value)
                    }
                }
            } catch (e: Exception) {
                Logger.withTag("KMP_HTTP_client").e("KMP_HTTP_client exception", e, "KMP_HTTP_client")
                throw e
            }
            // Deserialization errors come after the inner handler, so only the outer one logs
            // them.
            return response.body()
        } catch (e: Exception) {
            Logger.withTag("KMP_get_notification_settings").e("Failed to get notification settings", e)
            throw e
        }
    }
}
