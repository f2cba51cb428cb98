package app.form

import app.continuation.SettingsRepository
import app.continuation.SettingsSource
import app.http.HeaderUtils
import app.logging.ResponseLogging
import app.model.response.DashboardOrderResponseItem
import app.network.BaseRequest
import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

class GlobalSearchApi(
    val httpClient: HttpClient,
    val executor: SettingsSource,
) : BaseRequest() {

    suspend fun fetchDashboardOrder(): List<DashboardOrderResponseItem> {
        // This cast throws ClassCastException, outside any catch, if the source is not a
        // SettingsRepository.
        val settingsRepository = executor as SettingsRepository
        // Defaults are stored before the request, so getDashboardOrder still has a list to return
        // if the fetch or decoding fails.
        settingsRepository.saveDashboardOrder(DashboardOrderResponseItem.defaultItems)
        try {
            val requestHeaders = emptyMap<String, String>()
            val defaultHeaders = emptyMap<String, String>()
            val pathParameters = emptyMap<String, String>()
            val response = try {
                val request = HttpRequestBuilder()
                var path = "/mobile/settings"
                // The maps are empty, so this loop and the header loop below add nothing.
                for ((key, value) in pathParameters) {
                    path = path.replace("{$key}", value)
                }
                request.apply {
                    url(buildUrl("${settingsRepository.getCustomKudosCategories()}${booleanString(settingsRepository.getCsrfToken())}$path"))
                    method = HttpMethod.Get
                    // Non-2xx statuses throw, which also leaves the stored defaults in place.
                    expectSuccess = true
                    headers { defaultHeaders.forEach { (key, value) -> append(key, value) } }
                    method = HttpMethod.Get
                }
                val csrfToken = settingsRepository.getCsrfToken()
                val accessToken = settingsRepository.getAccessToken()
                val cookies = settingsRepository.getCookies()
                val apiContext = settingsRepository.getApiContext()
                ResponseLogging.logResponse(
                    request,
                    csrfToken,
                    accessToken,
                    cookies,
                    listString(apiContext)
                )
                for ((key, value) in requestHeaders) {
                    HeaderUtils.appendHeader(request, key, value)
                }
                HttpStatement(request, httpClient).execute()
            } catch (e: Exception) {
                // Rethrown after logging so the outer catch skips saving and keeps the defaults.
                Logger.withTag("KMP_HTTP_client").e(e) { "KMP_HTTP_client exception" }
                throw e
            }
            val result = response.body<List<DashboardOrderResponseItem>>()
            settingsRepository.saveDashboardOrder(result)

        } catch (e: Exception) {
            e.message?.let { message ->
                Logger.d(tag = "KMP_get_dashboard_order") { message }
            }
        }
        // Always reads back from the repository: the server list on success, otherwise the
        // defaults saved at the start.
        return settingsRepository.getDashboardOrder()
    }
}
