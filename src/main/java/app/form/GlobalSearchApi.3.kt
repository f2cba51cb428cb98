package app.form

import app.api.BaseRequest
import app.continuation.SettingsRepository
import app.logging.LogManager
import app.model.response.FormAppDataResponse
import app.request.configureRequest
import io.ktor.client.HttpClient
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.typeInfo

class GlobalSearchApi(
    val httpClient: HttpClient,
    val executor: SettingsRepository
) : BaseRequest() {

    suspend fun fetchFormAppData(
        senderEntityID: String,
        appEntityID: String
    ): FormAppDataResponse {
        try {
            val pathParams = mapOf(
                "senderId" to senderEntityID,
                "appId" to appEntityID
            )
            val queryParams = mapOf("_permissions" to "*")
            val headerParams = emptyMap<String, String>()
            val response = try {
                var path = "/senders/{senderId}/apps/{appId}"
                for ((key, value) in pathParams) {
                    // Values are substituted as given, without percent-encoding, so an ID
                    // containing "/" or "?" changes the request path.
                    path = path.replace("{$key}", value)
                }
                val httpRequest = HttpRequestBuilder().apply {
                    url(
                        normalizeUrl(
                            executor.getBaseUrl() + pathPrefix(executor.isCsrfToken()) + path
                        )
                    )
                    method = HttpMethod.Get
                    // A non-2xx status throws inside execute, so it reaches the logging catch and
                    // then the EMPTY fallback rather than being decoded as a body.
                    expectSuccess = true
                    // Sends "_permissions=*" on every call; appending adds a value, so a repeated
                    // key would appear twice.
                    url { queryParams.forEach { (key, value) -> parameters.append(key, value) } }
                    method = HttpMethod.Get
                    // Auth token, cookies and stored entries are applied before the extra headers,
                    // which are always empty here.
                    configureRequest(
                        this,
                        executor.isCsrfToken(),
                        getSharedDataStore().getToken(),
                        getSharedDataStore().getCookies(),
                        convertEntries(getSharedDataStore().getEntries())
                    )
                    for ((key, value) in headerParams) {
                        header(key, value)
                    }
                }
                HttpStatement(httpRequest, httpClient).execute()
            } catch (e: Exception) {
                // Request failures are logged here, then handled by the outer fallback
                LogManager.logger.withTag("KMP_HTTP_client").e(e, tag = "KMP_HTTP_client") {
                    "KMP_HTTP_client exception"
                }
                throw e
            }
            return response.call.body(typeInfo<FormAppDataResponse>()) as FormAppDataResponse
        } catch (e: Exception) {
            // Exceptions with a null message are swallowed without any debug log.
            e.message?.let {
                LogManager.logger.d(tag = "KMP_get_form_app_data") { it }
            }

            // Any failure here, whether a network error, a non-2xx status or a body that won't
            // decode, ends in EMPTY instead of an exception, so callers must treat EMPTY as "no
            // data".
            return FormAppDataResponse.EMPTY
        }
    }
}
